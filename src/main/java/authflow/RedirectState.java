package authflow;

import android.content.Context;

/** The pending redirect sign-in state kept across process death. */
public final class RedirectState {
   public static final String PREFS = "authflow.redirect";

   private RedirectState() {
   }

   /** The sign-in finished: the pending state is cleared. */
   public static void refresh(Context context) {
      context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
   }
}
