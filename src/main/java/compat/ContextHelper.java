/*
 * Static wrapper that starts an activity with an options bundle; it has no instances.
 */
package compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Context calls across API levels. */
public final class ContextHelper {
   private ContextHelper() {
   }

   public static void startActivity(Context context, Intent intent, Bundle options) {
      context.startActivity(intent, options);
   }
}
