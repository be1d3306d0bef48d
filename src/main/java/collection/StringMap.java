/*
 * Map over two parallel ArrayLists, with a key and its value at the same index. Lookups scan
 * linearly with equals, and the entry set and iterator read the lists directly.
 */
package collection;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/** Small array-backed map (insertion order); its entry iterator is also the current entry. */
public final class StringMap extends AbstractMap<Object, Object> {
   final ArrayList<Object> keys;
   final ArrayList<Object> values;

   public StringMap(int capacity) {
      keys = new ArrayList<>(capacity);
      values = new ArrayList<>(capacity);
   }

   @Override
   public Object put(Object key, Object value) {
      int i = keys.indexOf(key);
      // An existing key keeps its slot and returns the old value; a new key is appended and
      // returns null.
      if (i >= 0) return values.set(i, value);
      keys.add(key);
      values.add(value);
      return null;
   }

   @Override
   public void putAll(Map<?, ?> map) {
      for (Map.Entry<?, ?> e : map.entrySet()) put(e.getKey(), e.getValue());
   }

   @Override
   public void clear() {
      keys.clear();
      values.clear();
   }

   @Override
   public Set<Map.Entry<Object, Object>> entrySet() {
      return new MapEntrySet(this);
   }
}
