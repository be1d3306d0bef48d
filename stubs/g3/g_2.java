// Stand-in for the HTTP client library's cache directory supplier (obfuscated name).
package g3;

import android.content.Context;

public final class g_2 {
    public final Context context;

    public g_2(Context context) {
        this.context = context;
    }
}
