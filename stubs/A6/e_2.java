// Stand-in for R8 API-level outline helpers (foreground service start, notification channel).
package A6;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class e_2 {
    /** startForegroundService where the platform has it. */
    public static void t(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** Version gate before channel creation: the same outline as inapp.NotificationChannelGate.check(). */
    public static void q() {
        inapp.NotificationChannelGate.check();
    }

    /** A notification channel named by its id, default importance. */
    public static NotificationChannel A(String channelId) {
        return new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
