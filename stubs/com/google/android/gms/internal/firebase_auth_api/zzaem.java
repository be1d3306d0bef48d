// Stand-in for the sign-in SDK's web sign-in error reporter (obfuscated name): the flow ends cancelled.
package com.google.android.gms.internal.firebase_auth_api;

import android.app.Activity;
import android.util.Log;

public final class zzaem {
   private zzaem() {
   }

   public static void zzb(Activity activity, String packageName) {
      Log.e("GenericIdpActivity", "Web sign-in failed for " + packageName);
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
   }
}
