/*
 * Renders an object's identity hash code in hex for debug output.
 */
package dispatch;

public final class DebugStrings {
    private DebugStrings() {}

    public static String hexAddress(Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }
}
