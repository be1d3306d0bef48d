package app.dispatch2;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

/** Measurement upload scheduler: queued uploads run on uploadNow(); a retry executor is made on demand. */
public final class MeasurementScheduler {
   public final Object app;
   public Object pendingTask;
   public ScheduledExecutorService executor;
   public final ArrayList<Runnable> uploads = new ArrayList<>();

   /** The connected upload service, null while disconnected. */
   public ComponentName service;
   /** App metadata handed to the service with each upload. */
   public final ArrayList<Object> sent = new ArrayList<>();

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

   /** The service disconnected: drop it if it is the one connected. */
   public static void onServiceDisconnected(MeasurementScheduler scheduler, ComponentName name) {
      if (name.equals(scheduler.service)) {
         scheduler.service = null;
      }
   }

   /** Connects to the measurement service again and sends what was queued. */
   public void reconnect() {
      service = new ComponentName(((MeasurementApp) app).context, "com.google.android.gms.measurement.AppMeasurementService");
      uploadNow();
   }

   public void checkCreated() {
      MeasurementApp.prepare(app);
   }

   public void checkWorker() {
      MeasurementApp.prepare(((MeasurementApp) app).worker);
   }

   /** Whether the service is connected. */
   public boolean isConnected() {
      return service != null;
   }

   /** The app metadata sent with an upload; the flag asks for the full set. */
   public Object appMetadata(boolean full) {
      String packageName = ((MeasurementApp) app).context.getPackageName();
      return full ? packageName + ";" + System.currentTimeMillis() : packageName;
   }

   /** Queues an upload; it runs now when the service is connected. */
   public void queueUpload(Runnable upload) {
      synchronized (uploads) {
         uploads.add(upload);
      }
      if (isConnected()) {
         uploadNow();
      }
   }
}
