// Stand-in for WorkManager's generated database: opens the dependency table on the given database.
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;

public class WorkDatabase_Impl extends WorkDatabase {
   public WorkDatabase_Impl(SQLiteDatabase db) {
      super(db);
      db.execSQL("CREATE TABLE IF NOT EXISTS `dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`))");
   }
}
