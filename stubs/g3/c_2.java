// Stand-in for the HTTP client library's response cache (obfuscated name): answers kept by cache key.
package g3;

import java.util.HashMap;
import java.util.Map;

public final class c_2 {
    private final Map<String, String> entries = new HashMap<>();

    public c_2(g_2 directory) {
    }

    public synchronized String a(String key) {
        return entries.get(key);
    }

    public synchronized void b(String key, String body) {
        entries.put(key, body);
    }
}
