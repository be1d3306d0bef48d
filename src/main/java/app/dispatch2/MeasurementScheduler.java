package app.dispatch2;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

/** Measurement upload scheduler: queued uploads run on uploadNow(); a retry executor is made on demand. */
public final class MeasurementScheduler {
   public final Object app;
   public Object pendingTask;
   public ScheduledExecutorService executor;
   public final ArrayList<Runnable> uploads = new ArrayList<>();

   public MeasurementScheduler(MeasurementApp app) {
      this.app = app;
   }

   public void uploadNow() {
      ArrayList<Runnable> due;
      synchronized (uploads) {
         due = new ArrayList<>(uploads);
         uploads.clear();
      }
      for (Runnable upload : due) {
         upload.run();
      }
   }
}
