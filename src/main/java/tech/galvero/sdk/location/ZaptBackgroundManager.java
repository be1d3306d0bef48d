/*
 * Registers itself for the application's activity lifecycle callbacks and counts activities
 * between start and stop. After every start or stop it writes to the SDK instance whether that
 * count is zero, which marks the app as running in background; the other callbacks do nothing.
 */
package tech.galvero.sdk.location;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Tracks whether any activity of the app is started and tells the SDK when it runs in background. */
public class ZaptBackgroundManager implements Application.ActivityLifecycleCallbacks {
    private int startedActivities;

    public ZaptBackgroundManager(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    private void update(Activity activity) {
        ZaptSDK.getInstance(activity).isRunningInBackground = startedActivities == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        update(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a counted
        // start, such as for an activity started before this object registered.
        if (startedActivities > 0) startedActivities--;
        update(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
