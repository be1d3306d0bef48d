/*
 * Formats messages with String.format and logs them at debug or info level under one fixed tag.
 */
package remote;

import android.util.Log;

/** Logs a service connection's events under its tag. */
public final class ConnectionLogger {
    public final String tag;

    public ConnectionLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String format, Object... args) {
        // A bad format string throws before anything is logged.
        Log.d(tag, String.format(format, args));
    }

    public void info(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
