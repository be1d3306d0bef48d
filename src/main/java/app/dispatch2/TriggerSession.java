/*
 * Trigger-registration state: source id to registration time, and listeners that Dispatcher runs
 * after a failed registration.
 */
package app.dispatch2;

import java.util.ArrayList;
import java.util.HashMap;

/** Trigger-URI registration state: registered sources and listeners told of each change. */
public final class TriggerSession {
   public final Object app;
   public boolean ready;
   public int state;
   public final HashMap<Integer, Long> registeredSources = new HashMap<>();
   public final ArrayList<Runnable> listeners = new ArrayList<>();

   public TriggerSession(MeasurementApp app) {
      this.app = app;
   }

   public void ensureInit() {
      MeasurementApp.prepare(app);
   }

   public void notifyListeners() {
      // Iterating a copy lets a listener add or remove listeners without breaking the loop.
      for (Runnable listener : new ArrayList<>(listeners)) {
         listener.run();
      }
   }
}
