package cache;

import java.util.LinkedHashMap;

/** Linked hash map kept in insertion or access order. */
public class LruMap<K, V> extends LinkedHashMap<K, V> {
    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
