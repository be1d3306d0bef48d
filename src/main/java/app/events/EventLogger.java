package app.events;

import android.util.Log;
import com.pelteno.insider.W_2;
import java.util.Arrays;

/** The in-app SDK's event log: one line per key, with its arguments. */
public final class EventLogger {
    public static void log(W_2 key, int level, Object... args) {
        String text = args == null || args.length == 0 ? key.name() : key.name() + " " + Arrays.deepToString(args);
        Log.println(level, "Insider", text);
    }
}
