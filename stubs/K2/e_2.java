// Stand-in for WorkManager's Constraints.
package K2;

import java.util.Set;

public final class e_2 {
    public final v_2 a;
    public final boolean b, c, d, e;
    public final long f, g;
    public final Set<?> h;

    public e_2(v_2 networkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow,
               boolean requiresStorageNotLow, long triggerContentUpdateDelay, long triggerMaxContentDelay, Set<?> triggers) {
        a = networkType;
        b = requiresCharging;
        c = requiresDeviceIdle;
        d = requiresBatteryNotLow;
        e = requiresStorageNotLow;
        f = triggerContentUpdateDelay;
        g = triggerMaxContentDelay;
        h = triggers;
    }
}
