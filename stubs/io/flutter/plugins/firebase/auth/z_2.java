// Stand-in for an R8 string-concatenation helper.
package io.flutter.plugins.firebase.auth;

public final class z_2 {
    public static String d(int value, String prefix) {
        return prefix + value;
    }
}
