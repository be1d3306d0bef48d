/*
 * Builds a plain ACTION_VIEW intent with a session extra and pairs it with null start options.
 */
package browsertabs;

import android.content.Intent;
import android.os.Bundle;

/** Builds the intent that opens a link in a browser tab. */
public final class TabIntentBuilder {
   public static final class TabIntent {
      public final Intent intent;
      public final Bundle startOptions;

      TabIntent(Intent intent, Bundle startOptions) {
         this.intent = intent;
         this.startOptions = startOptions;
      }
   }

   public TabIntent build() {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      Bundle extras = new Bundle();
      // The key is stored with a null value, so the session extra exists even though no binder is
      // attached.
      extras.putBinder("android.support.customtabs.extra.SESSION", null);
      intent.putExtras(extras);
      return new TabIntent(intent, null);
   }
}
