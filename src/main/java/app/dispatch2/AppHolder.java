package app.dispatch2;

/** Gives worker threads the measurement app they report to. */
public final class AppHolder {
   public final Object app;

   public AppHolder(MeasurementApp app) {
      this.app = app;
   }
}
