// Stand-in for Volley's DiskBasedCache, the response cache: answers kept by cache key.
package com.android.volley.toolbox;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class DiskBasedCache {
    private final Map<String, String> entries = new HashMap<>();

    public DiskBasedCache(FileSupplier directory) {
    }

    public synchronized String get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, String body) {
        entries.put(key, body);
    }

    /** The cache directory supplier; the cache keeps its answers in memory. */
    public static final class FileSupplier {
        public FileSupplier(Context context) {
        }
    }
}
