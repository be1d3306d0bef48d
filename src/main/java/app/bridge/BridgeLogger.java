package app.bridge;

import android.util.Log;
import java.util.Locale;

/** Logger of the native library lookup. */
public class BridgeLogger {
    public static void log(String format, Object... args) {
        Log.d("ReLinker", String.format(Locale.US, format, args));
    }
}
