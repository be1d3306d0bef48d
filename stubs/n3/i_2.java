// Stand-in for a library helper class: null checks and warning logs.
package n3;

import android.util.Log;

public final class i_2 {
    private i_2() {}

    public static Object checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void w(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }
}
