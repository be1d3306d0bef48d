/*
 * Static Android log wrappers that format a message and write it under the given tag. Only debug
 * is gated, by the shared level; the other calls always log.
 */
package logging;

import android.util.Log;

/** The beacon library's log: tag plus a format with its arguments. */
public final class BeaconLogger {
    public static boolean verbose;
    public static app.logging.LogLevel level = app.logging.LogLevel.NONE;

    /**
     * String.format runs only when arguments are given, so a message with a literal percent sign
     * and no arguments is logged unchanged.
     */
    private static String text(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        if (level == app.logging.LogLevel.VERBOSE) Log.d(tag, text(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, text(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, text(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, text(format, args));
    }

    public static void exception(Throwable t, String tag, String format, Object... args) {
        Log.e(tag, text(format, args), t);
    }
}
