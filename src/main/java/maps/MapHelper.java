/*
 * Maps each entry's code to its subcode set. When codes repeat, the last entry wins, and empty
 * input gives an empty map.
 */
package maps;

import java.util.HashMap;
import java.util.Set;
import tuple.ErrorCodeEntry;

/** Map building helpers. */
public final class MapHelper {
    public static HashMap<Integer, Set<Integer>> hashMapOf(ErrorCodeEntry... entries) {
        HashMap<Integer, Set<Integer>> map = new HashMap<>();
        for (ErrorCodeEntry entry : entries) map.put(entry.code, entry.subcodes);
        return map;
    }
}
