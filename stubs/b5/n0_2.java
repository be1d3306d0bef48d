// Stand-in for the collection library's immutable map (obfuscated name): its empty instance.
package b5;

import java.util.Collections;
import java.util.Map;

public final class n0_2 {
    public static final Map<String, String> g = Collections.emptyMap();

    private n0_2() {
    }
}
