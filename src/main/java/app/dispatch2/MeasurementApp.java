package app.dispatch2;

import android.content.Context;

/** The measurement component root: settings and diagnostics. */
public final class MeasurementApp {
   public final Context context;
   public final MeasurementSettings settings = new MeasurementSettings();
   public final Diagnostics diagnostics = new Diagnostics();
   /** The measurement worker thread. */
   public final P4.j0_2 worker = new P4.j0_2();
   /** Persisted measurement state. */
   public final P4.b0_2 persistedState = new P4.b0_2();
   public final P4.K1_2 utils = new P4.K1_2(this);
   /** The lifecycle side that reaches the upload service. */
   public final P4.M0_2 lifecycle = new P4.M0_2(this);
   public final BatchUploadScheduler batchUploadScheduler = new BatchUploadScheduler(this);
   private MeasurementScheduler scheduler;

   public MeasurementApp(Context context) {
      this.context = context;
   }

   /** The upload service connection, made on first use. */
   public synchronized MeasurementScheduler scheduler() {
      if (scheduler == null) {
         scheduler = new MeasurementScheduler(this);
      }
      return scheduler;
   }

   /** Fails when a component was never created. */
   public static void prepare(Object component) {
      if (component == null) {
         throw new IllegalStateException("Component not created");
      }
   }
}
