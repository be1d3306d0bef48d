// Stand-in for WorkManager's Constraints.
package androidx.work;

import java.util.Set;

public final class Constraints {
    public final NetworkType requiredNetworkType;
    public final boolean requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow;
    public final long contentTriggerUpdateDelayMillis, contentTriggerMaxDelayMillis;
    public final Set<?> contentUriTriggers;

    public Constraints(NetworkType networkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow,
               boolean requiresStorageNotLow, long triggerContentUpdateDelay, long triggerMaxContentDelay, Set<?> triggers) {
        requiredNetworkType = networkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        contentTriggerUpdateDelayMillis = triggerContentUpdateDelay;
        contentTriggerMaxDelayMillis = triggerMaxContentDelay;
        contentUriTriggers = triggers;
    }
}
