/*
 * Holds a service and deferred runnables; once ensureInit sets the service's flag, drainPending
 * runs them once, in list order.
 */
package app.dispatch2;

import java.util.ArrayList;

/** Queues runnables until its service is initialised, then runs them in order. */
public final class ScionComponent {
   public final Service service;
   public ArrayList<Runnable> pendingRunnables;

   public ScionComponent(Service service) {
      this.service = service;
   }

   public void checkInit() {
      if (service == null) {
         throw new IllegalStateException("Component not created");
      }
   }

   public Service getService() {
      return service;
   }

   public void drainPending() {
      if (!service.initialized || pendingRunnables == null) {
         return;
      }
      ArrayList<Runnable> due = pendingRunnables;
      // The list is detached before running, so a runnable that calls drainPending again finds
      // nothing and no runnable runs twice.
      pendingRunnables = null;
      for (Runnable r : due) {
         r.run();
      }
   }

   public static final class Service {
      public boolean initialized;

      public void ensureInit() {
         initialized = true;
      }
   }
}
