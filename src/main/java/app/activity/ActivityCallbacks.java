package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Lifecycle callbacks registered while an activity is recreated; savedState is the token of the recreating activity. */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
   public Object savedState;

   @Override
   public void onActivityCreated(Activity a, Bundle b) {
   }

   @Override
   public void onActivityStarted(Activity a) {
   }

   @Override
   public void onActivityResumed(Activity a) {
   }

   @Override
   public void onActivityPaused(Activity a) {
   }

   @Override
   public void onActivityStopped(Activity a) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity a, Bundle b) {
   }

   @Override
   public void onActivityDestroyed(Activity a) {
   }
}
