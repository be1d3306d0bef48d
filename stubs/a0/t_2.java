// Stand-in for androidx.core's NotificationCompat.Builder: builds a platform Notification.
package a0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class t_2 {
    public final Context context;
    /** title */
    public CharSequence e;
    /** text */
    public CharSequence f;
    /** content intent */
    public PendingIntent g;
    /** channel id */
    public String s;
    /** the notification being built (icon and flags) */
    public final Notification u = new Notification();
    public Uri sound;

    public t_2(Context context, String channelId) {
        this.context = context;
        this.s = channelId;
        u.when = System.currentTimeMillis();
    }

    /** limitCharSequenceLength */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }

    /** setAutoCancel */
    public void c(boolean autoCancel) {
        if (autoCancel) {
            u.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            u.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
    }

    /** setSound */
    public void f(Uri sound) {
        this.sound = sound;
    }

    /** build */
    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, s)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setWhen(u.when)
                .setAutoCancel((u.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setSmallIcon(u.icon);
        if (sound != null) {
            builder.setSound(sound);
        }
        return builder.build();
    }
}
