// Stand-in for WorkManager's Room database (obfuscated members): runs bound queries on a SQLite database.
package androidx.work.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import query.BoundQuery;

public abstract class WorkDatabase {
   protected final SQLiteDatabase db;

   protected WorkDatabase(SQLiteDatabase db) {
      this.db = db;
   }

   /** assertNotSuspendingTransaction: the database must be open. */
   public void b() {
      if (!db.isOpen()) {
         throw new IllegalStateException("Cannot access database on a closed database.");
      }
   }

   /** query */
   public Cursor m(BoundQuery query) {
      return db.rawQueryWithFactory((database, driver, table, program) -> {
         query.bindTo(program);
         return new SQLiteCursor(driver, table, program);
      }, query.sql, new String[0], null);
   }
}
