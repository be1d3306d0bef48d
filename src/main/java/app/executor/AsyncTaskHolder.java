package app.executor;

/** Carries an async task executor to the main thread for its result delivery. */
public final class AsyncTaskHolder {
   public final Object executor;

   public AsyncTaskHolder(Object executor) {
      this.executor = executor;
   }
}
