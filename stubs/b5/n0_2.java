// Stand-in for the collection library's immutable map (obfuscated name): its empty instance.
package b5;

import java.util.Collections;
import java.util.Map;

public final class n0_2 {
    public static final Map<String, String> EMPTY = Collections.emptyMap();

    private n0_2() {
    }
}
