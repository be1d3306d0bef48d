package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Watches one activity while it is recreated; savedState is the token of the recreating activity. */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
   public final Activity activity;
   public Object savedState;
   public boolean started;
   public boolean destroyed;

   public ActivityCallbacks(Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onActivityCreated(Activity a, Bundle b) {
   }

   @Override
   public void onActivityStarted(Activity a) {
      if (a == activity) started = true;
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
      if (a == activity) destroyed = true;
   }
}
