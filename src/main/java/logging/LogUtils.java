package logging;

import android.util.Log;

/** Logs a message followed by a value. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void logValue(int value, String message, String tag) {
        Log.d(tag, message + value);
    }
}
