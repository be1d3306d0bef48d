/*
 * Groups what foreground work tracking shares: a context, a Host wrapping the spec Store, a Config
 * wrapping opaque options, and two maps keyed by WorkGenerationId for looked-up specs and their
 * handlers. The HashMaps are not synchronized themselves; lock is a plain shared object for
 * guarding them.
 */
package app.registry;

import android.content.Context;
import java.util.HashMap;
import work.WorkGenerationId;
import work.WorkSpecEntry;

/** Foreground work tracking: the specs and constraint trackers per work id. */
public final class SessionRegistry {
   public final Context context;
   public final Host app;
   public final Config config;
   public final Object lock = new Object();
   public final HashMap<WorkGenerationId, WorkSpecEntry> lookup = new HashMap<>();
   public final HashMap<WorkGenerationId, Object> handlers = new HashMap<>();

   public SessionRegistry(Context context, Store store, Object options) {
      this.context = context;
      this.app = new Host(store);
      this.config = new Config(options);
   }

   public static final class Host {
      public final Store sessionStore;

      Host(Store store) {
         this.sessionStore = store;
      }
   }

   public static final class Config {
      public final Object options;

      Config(Object options) {
         this.options = options;
      }
   }

   /** Stored work specs by id. */
   public static final class Store {
      public final HashMap<String, WorkSpecEntry> specs = new HashMap<>();

      public WorkSpecEntry find(String id) {
         // Returns null for an id that was never stored.
         return specs.get(id);
      }
   }
}
