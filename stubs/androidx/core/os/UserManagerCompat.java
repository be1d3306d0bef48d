// Stand-in for the core library's UserManagerCompat, here only its API 24 part.
package androidx.core.os;

import android.content.Context;
import android.os.UserManager;

public final class UserManagerCompat {
    private UserManagerCompat() {
    }

    public static final class Api24Impl {
        private Api24Impl() {
        }

        /** Whether the user's credential-encrypted storage is unlocked. */
        public static boolean isUserUnlocked(Context context) {
            return context.getSystemService(UserManager.class).isUserUnlocked();
        }
    }
}
