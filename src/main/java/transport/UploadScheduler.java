/*
 * Bundles the wall and uptime clocks, the store limits, the event store and its sync guard into
 * one immutable holder; the constructor stores each reference as given, without null checks.
 */
package transport;

import sync.SyncGuard;
import timing.EventTimer;
import timing.UptimeTimer;

/** The transport's event store with its clocks, limits and guard. */
public final class UploadScheduler {
   public final EventTimer wallClock;
   public final UptimeTimer uptimeClock;
   public final SchedulerConfig config;
   public final EventStore store;
   public final SyncGuard guard;

   public UploadScheduler(EventTimer wallClock, UptimeTimer uptimeClock, SchedulerConfig config, EventStore store, SyncGuard guard) {
      this.wallClock = wallClock;
      this.uptimeClock = uptimeClock;
      this.config = config;
      this.store = store;
      this.guard = guard;
   }
}
