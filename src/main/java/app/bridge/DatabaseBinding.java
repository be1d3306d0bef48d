package app.bridge;

import androidx.work.impl.WorkDatabase_Impl;

/** Binds one of the work database's entity kinds to its database. */
public final class DatabaseBinding {
   public final WorkDatabase_Impl database;
   public final int kind;

   public DatabaseBinding(WorkDatabase_Impl database, int kind) {
      this.database = database;
      this.kind = kind;
   }
}
