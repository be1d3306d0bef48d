package sync;

/** Guards the store's critical sections. */
public interface SyncGuard {
}
