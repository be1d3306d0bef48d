// Stand-in for the build tool's API outlines (obfuscated name): notification channel calls.
package b8;

import android.app.Notification;
import android.app.NotificationChannel;

public final class a_2 {
    private a_2() {
    }

    public static NotificationChannel e(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static void n(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void A(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void C(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void D(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
    }
}
