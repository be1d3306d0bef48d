/*
 * Live entry view of a StringMap: iteration walks its parallel key and value lists, and the size
 * is read from the key list on each call.
 */
package collection;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/** Entry view of a StringMap. */
public final class MapEntrySet extends AbstractSet<Map.Entry<Object, Object>> {
   private final StringMap map;

   MapEntrySet(StringMap map) {
      this.map = map;
   }

   @Override
   public Iterator<Map.Entry<Object, Object>> iterator() {
      return new MapIterator(map);
   }

   @Override
   public int size() {
      return map.keys.size();
   }
}
