/*
 * Immutable limits of the event store; DEFAULT allows 10 MiB (10,485,760 bytes) of storage,
 * batches of 200 events and a clean-up age of seven days (604,800,000 ms).
 */
package transport;

/** Limits of the transport event store. */
public final class SchedulerConfig {
   public static final SchedulerConfig DEFAULT = new SchedulerConfig(10L * 1024 * 1024, 200, 7L * 24 * 60 * 60 * 1000);

   public final long maxStorageBytes;
   public final int loadBatchSize;
   public final long eventCleanUpAgeMs;

   public SchedulerConfig(long maxStorageBytes, int loadBatchSize, long eventCleanUpAgeMs) {
      this.maxStorageBytes = maxStorageBytes;
      this.loadBatchSize = loadBatchSize;
      this.eventCleanUpAgeMs = eventCleanUpAgeMs;
   }
}
