package safety;

import android.util.Log;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Guards SDK objects: an object whose code threw is disabled from then on. */
public final class ExceptionGuard {
    private static final Set<Object> disabled = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private ExceptionGuard() {
    }

    public static boolean isDisabled(Object o) {
        return disabled.contains(o);
    }

    public static void handle(Throwable e, Object o) {
        disabled.add(o);
        Log.w("ExceptionGuard", "Disabled after an exception", e);
    }
}
