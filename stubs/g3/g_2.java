// Stand-in for the HTTP client library's cache directory supplier (obfuscated name); the cache keeps its answers in memory.
package g3;

import android.content.Context;

public final class g_2 {
    public g_2(Context context) {
    }
}
