package mediautil;

import android.util.Log;

/** Argument checks and warnings of the media code. */
public final class MediaChecks {
    private MediaChecks() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
