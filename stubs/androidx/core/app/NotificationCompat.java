// Stand-in for androidx.core's NotificationCompat, here only its Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    private NotificationCompat() {
    }

    // Stand-in for androidx.core's NotificationCompat.Builder: builds a platform Notification.
    public static class Builder {
        public final Context context;
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public PendingIntent mContentIntent;
        public String mChannelId;
        /** the notification being built (icon and flags) */
        public final Notification mNotification = new Notification();
        public Uri sound;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.mChannelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > 5120) {
                return text.subSequence(0, 5120);
            }
            return text;
        }

        /**
         * This returns nothing, while NotificationCompat.Builder.setAutoCancel returns the builder
         * for chaining.
         */
        public void setAutoCancel(boolean autoCancel) {
            if (autoCancel) {
                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            } else {
                mNotification.flags &= ~Notification.FLAG_AUTO_CANCEL;
            }
        }

        public void setSound(Uri sound) {
            this.sound = sound;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            // The two-argument platform Builder exists only from API 26, while the library's
            // builder also works on older levels.
            Notification.Builder builder = new Notification.Builder(context, mChannelId)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setWhen(mNotification.when)
                    .setAutoCancel((mNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setSmallIcon(mNotification.icon);
            if (sound != null) {
                builder.setSound(sound);
            }
            return builder.build();
        }
    }
}
