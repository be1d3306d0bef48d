// Stand-in for gRPC's AtomicBackoff: its name, current value and logger; State a value read from it.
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

    /** An AtomicBackoff state: savedValue the value read, backoff the backoff (DispatchTask kind 17). */
    public static class State {
        public final long savedValue;
        public final AtomicBackoff backoff;

        public State(AtomicBackoff backoff, long value) {
            this.backoff = backoff;
            savedValue = value;
        }
    }
}
