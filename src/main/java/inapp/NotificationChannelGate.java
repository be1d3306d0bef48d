package inapp;

/** Version gate of the notification-channel calls: they need Android O or later. */
public final class NotificationChannelGate {
    public static void check() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) throw new IllegalStateException("Notification channels need API 26");
    }
}
