/*
 * Serves as a thread's uncaught-exception handler: each throwable is logged with the stored tag
 * through the app's crash handler after diagnostics are prepared, one call at a time.
 */
package app.dispatch2;

public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {
   public final AppHolder outer;
   public final String tag;

   public ExceptionReporter(AppHolder outer, String tag) {
      this.outer = outer;
      this.tag = tag;
   }

   @Override
   public final synchronized void uncaughtException(Thread t, Throwable e) {
      Diagnostics diagnostics = ((MeasurementApp) this.outer.app).diagnostics;
      MeasurementApp.prepare(diagnostics);
      diagnostics.crashHandler.log(e, this.tag);
   }
}
