// Stand-in for WorkManager's Data (c = the empty data).
package K2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class i_2 {
    public static final i_2 c = new i_2(new HashMap<>());
    public final Map<String, Object> a;

    public i_2(Map<String, Object> values) {
        a = Collections.unmodifiableMap(new HashMap<>(values));
    }
}
