// Stand-in for gRPC's AtomicBackoff.
package io.grpc.internal;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

public class AtomicBackoff {
    public static final Logger log = Logger.getLogger(AtomicBackoff.class.getName());
    public final String name;
    public final AtomicLong value;

    public AtomicBackoff(String name, long value) {
        this.name = name;
        this.value = new AtomicLong(value);
    }
}
