/*
 * Walks a StringMap by index and returns itself as each entry, so an entry that is kept changes
 * when next() is called again.
 */
package collection;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/** Iterator over a StringMap that is itself the current entry after next(). */
public final class MapIterator implements Iterator<Map.Entry<Object, Object>>, Map.Entry<Object, Object> {
   private final StringMap map;
   /**
    * -1 before the first next(); getKey and getValue read at this index.
    */
   private int index = -1;

   MapIterator(StringMap map) {
      this.map = map;
   }

   @Override
   public boolean hasNext() {
      return index + 1 < map.keys.size();
   }

   @Override
   public Map.Entry<Object, Object> next() {
      if (!hasNext()) throw new NoSuchElementException();
      index++;
      return this;
   }

   @Override
   public void remove() {
      map.keys.remove(index);
      map.values.remove(index);
      // Steps back so that the next call to next() lands on the element that shifted into the
      // removed slot.
      index--;
   }

   @Override
   public Object getKey() {
      return map.keys.get(index);
   }

   @Override
   public Object getValue() {
      return map.values.get(index);
   }

   @Override
   public Object setValue(Object value) {
      return map.values.set(index, value);
   }
}
