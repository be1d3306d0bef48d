/*
 * Static precondition helpers: both checkArgument forms throw IllegalArgumentException when the
 * condition is false, one with a message and one without.
 */
package util;

/** Internal consistency checks. */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Always throws: an internal assertion failed. */
    public static void fail(String format, Object... args) {
        // The message is built with String.format, so the args must match the format's
        // placeholders.
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }
}
