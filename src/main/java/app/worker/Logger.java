/*
 * One shared logger over android.util.Log; log is an alias for debug, and warning writes at warn
 * level.
 */
package app.worker;

import android.util.Log;

/** The work scheduler's logger. */
public final class Logger {
    private static final Logger instance = new Logger();

    public static Logger get() {
        return instance;
    }

    public void log(String tag, String message) {
        debug(tag, message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void warning(String tag, String message) {
        Log.w(tag, message);
    }
}
