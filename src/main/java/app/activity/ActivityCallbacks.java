/*
 * Implements every activity lifecycle callback as an empty method, so registering it changes
 * nothing by itself; its only state is savedState, a public field callers set and read directly.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Lifecycle callbacks registered while an activity is recreated; savedState is the token of the recreating activity. */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
   /**
    * Held as a plain Object; nothing in this class reads or checks it.
    */
   public Object savedState;

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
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
