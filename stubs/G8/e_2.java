// Stand-in for gRPC's AtomicBackoff: a the name, b the current value, c the logger.
package G8;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

public class e_2 {
    public static final Logger c = Logger.getLogger(e_2.class.getName());
    public final String a;
    public final AtomicLong b;

    public e_2(String name, long value) {
        a = name;
        b = new AtomicLong(value);
    }
}
