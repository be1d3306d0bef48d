package app.dispatch2;

import android.content.Context;

/** The measurement component root: settings and diagnostics. */
public final class MeasurementApp {
   public final Context a;
   public final MeasurementSettings settings = new MeasurementSettings();
   public final Diagnostics diagnostics = new Diagnostics();

   public MeasurementApp(Context context) {
      this.a = context;
   }

   /** Fails when a component was never created. */
   public static void prepare(Object component) {
      if (component == null) {
         throw new IllegalStateException("Component not created");
      }
   }
}
