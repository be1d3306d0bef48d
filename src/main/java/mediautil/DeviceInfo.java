package mediautil;

import android.os.Build;

/** The device's API level, as the media code reads it. */
public final class DeviceInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private DeviceInfo() {
    }
}
