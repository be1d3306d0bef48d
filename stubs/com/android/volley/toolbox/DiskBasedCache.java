// Stand-in for Volley's DiskBasedCache: answers kept by cache key.
package com.android.volley.toolbox;

import java.util.HashMap;
import java.util.Map;

public final class DiskBasedCache {
    private final Map<String, String> entries = new HashMap<>();

    public DiskBasedCache(g3.g_2 directory) {
    }

    public synchronized String get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, String body) {
        entries.put(key, body);
    }
}
