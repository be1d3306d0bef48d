package sdk;

import android.content.Context;

/** The events SDK's application context, set when the SDK is initialized. */
public final class SdkContext {
    private static Context applicationContext;

    private SdkContext() {
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context applicationContext() {
        if (applicationContext == null) throw new IllegalStateException("The SDK has not been initialized.");
        return applicationContext;
    }
}
