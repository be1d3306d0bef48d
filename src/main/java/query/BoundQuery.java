/*
 * Collects string or null arguments for one SQL statement and later binds them onto an
 * SQLiteProgram, in the order acquire, bind calls, bindTo, then release.
 */
package query;

import android.database.sqlite.SQLiteProgram;

/** A SQL statement with its bound arguments (1-based), bound onto a program when run. */
public final class BoundQuery {
   public final String sql;
   private final Object[] args;

   private BoundQuery(int argCount, String sql) {
      this.sql = sql;
      // Adds one extra slot so indexes are 1-based like SQLite's: argCount 2 gives usable slots 1
      // and 2, and slot 0 stays unused.
      this.args = new Object[argCount + 1];
   }

   public static BoundQuery acquire(int argCount, String sql) {
      return new BoundQuery(argCount, sql);
   }

   public void bindNull(int index) {
      args[index] = null;
   }

   public void bindString(int index, String value) {
      args[index] = value;
   }

   public void bindTo(SQLiteProgram program) {
      for (int i = 1; i < args.length; i++) {
         if (args[i] == null) {
            program.bindNull(i);
         } else {
            program.bindString(i, (String) args[i]);
         }
      }
   }

   public void release() {
      java.util.Arrays.fill(args, null);
   }
}
