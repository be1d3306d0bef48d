package app.bridge;

import android.content.Context;

/** Argument checks, and the reset of the in-app SDK's session-scoped storage. */
public final class StorageResetter {
    /** Throws IllegalArgumentException with the formatted message when {@code condition} is false. */
    public static void check(String format, boolean condition, Object... args) {
        if (!condition) throw new IllegalArgumentException(String.format(format, args));
    }

    /** A new session starts with no closed in-apps. */
    public static void reset(Context context) {
        com.pelteno.insider.PreferenceFiles.open(context, com.pelteno.insider.PreferenceFile.INSIDER.fileName()).edit().remove("insider_closed_inapps").apply();
    }
}
