package tech.galvero.sdk.location;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Field;

/** Test setup (not a test): drops the SDK's process-wide singletons so each test's application builds its own. */
public final class SdkState {
    public static final String ANDROID_ID = "android-7";

    public static void reset(Context context) throws Exception {
        for (Class<?> type : new Class<?>[] {ZaptSDK.class, ZaptSDKContext.class, ZaptUserInfo.class, ZaptSDKOptions.class}) {
            Field instance = type.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }
}
