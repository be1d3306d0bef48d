// Stand-in for the core library's user-manager helper (obfuscated name).
package c0;

import android.content.Context;
import android.os.UserManager;

public final class a_2 {
    private a_2() {
    }

    /** Whether the user's credential-encrypted storage is unlocked. */
    public static boolean g(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
