package app.events;

import android.util.Log;
import com.pelteno.insider.InsiderLogKey;
import java.util.Arrays;

/** The in-app SDK's event log: one line per key, with its arguments. */
public final class EventLogger {
    public static void log(InsiderLogKey key, int level, Object... args) {
        String text = args == null || args.length == 0 ? key.name() : key.name() + " " + Arrays.deepToString(args);
        Log.println(level, "Insider", text);
    }
}
