package push;

import android.content.Context;

/** Context for the in-app SDK's local push (BackgroundTask kind 2). */
public final class ProviderHolder {
   public final Context context;

   public ProviderHolder(Context context) {
      this.context = context;
   }
}
