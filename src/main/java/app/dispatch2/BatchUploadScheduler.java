package app.dispatch2;

import android.os.Handler;
import android.os.Looper;

/** Schedules the batched upload: schedule(latency) runs the scheduler's queued uploads once the latency has passed. */
public final class BatchUploadScheduler {
   public final MeasurementApp app;
   private final Handler handler = new Handler(Looper.getMainLooper());
   private final Runnable upload = new Runnable() {
      @Override
      public void run() {
         app.scheduler().uploadNow();
      }
   };

   public BatchUploadScheduler(MeasurementApp app) {
      this.app = app;
   }

   public void schedule(long minimumLatencyMillis) {
      handler.removeCallbacks(upload);
      handler.postDelayed(upload, minimumLatencyMillis);
   }
}
