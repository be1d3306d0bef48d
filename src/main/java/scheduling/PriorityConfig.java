package scheduling;

import java.util.Set;

/** Upload timing of one priority: delay and longest allowed delay in ms, and its constraints. */
public final class PriorityConfig {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<Constraint> flags;

    public PriorityConfig(long delta, long maxAllowedDelay, Set<Constraint> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
