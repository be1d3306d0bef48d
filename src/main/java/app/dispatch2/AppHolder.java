package app.dispatch2;

/** Gives worker threads the measurement app they report to. */
public class AppHolder {
   public final Object app;

   public AppHolder(Object app) {
      this.app = app;
   }
}
