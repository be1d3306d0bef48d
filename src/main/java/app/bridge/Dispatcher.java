package app.bridge;

import android.content.Context;
import app.dispatch2.Diagnostics;
import app.dispatch2.MeasurementApp;
import app.dispatch2.TriggerRegistration;
import app.dispatch2.TriggerSession;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Merged holder. Kind 26: the in-app SDK's worker, primary = its executor, secondary = the app
 * context. Kind 19: a trigger-URI registration callback, primary = the registration, secondary =
 * the trigger session.
 */
public final class Dispatcher {
   private static ExecutorService worker;
   public final int kind;
   public final Object primary;
   public final Object secondary;

   public Dispatcher(Context context, int kind) {
      this.kind = kind;
      Context app = context.getApplicationContext();
      this.secondary = app != null ? app : context;
      synchronized (Dispatcher.class) {
         if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
         }
         this.primary = worker;
      }
   }

   public Dispatcher(TriggerRegistration registration, TriggerSession session) {
      this.kind = 19;
      this.primary = registration;
      this.secondary = session;
   }

   /** Records the registered trigger source and its time in the session. */
   public void flushUriSources() {
      TriggerRegistration registration = (TriggerRegistration) primary;
      ((TriggerSession) secondary).registeredSources.put(registration.source, registration.timestamp);
   }

   public void reportFailure(Throwable throwable) {
      TriggerSession session = (TriggerSession) secondary;
      session.ensureInit();
      session.ready = false;
      Diagnostics diagnostics = ((MeasurementApp) session.app).diagnostics;
      diagnostics.crashHandler.log(throwable, "registerTriggerAsync failed with throwable");
      session.notifyListeners();
   }
}
