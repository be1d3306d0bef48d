/*
 * Counts resumed activities through application lifecycle callbacks and tells the BeaconManager
 * singleton to leave background mode on the first resume and enter it when the count falls back to
 * zero. Nothing is switched at construction, only on these transitions.
 */
package app.beacon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Puts beacon scanning in background mode while no activity of the app is resumed. */
public final class BackgroundPowerSaver implements Application.ActivityLifecycleCallbacks {
    private final Context context;
    private int activeActivities;

    public BackgroundPowerSaver(Context context) {
        // Keeps the application context so no activity is retained; the cast below needs it to be
        // an Application.
        this.context = context.getApplicationContext();
        ((Application) this.context).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activeActivities++ == 0) BeaconManager.getInstance(context).setBackgroundMode(false);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The guard keeps the count from going negative when a pause arrives without a matching
        // resume. Example: A resumes (0 to 1, foreground), B resumes (2), A pauses (1), B pauses
        // (0, background).
        if (activeActivities > 0 && --activeActivities == 0) BeaconManager.getInstance(context).setBackgroundMode(true);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
