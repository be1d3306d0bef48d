/*
 * Pairs worker limits with a map from priorities to their upload timing; both are stored as given.
 */
package scheduling;

import java.util.Map;
import priority.Priority;
import worker.WorkerLimits;

/** Upload scheduling per priority. */
public final class SchedulingConfig {
    public final WorkerLimits limits;
    public final Map<Priority, PriorityConfig> values;

    public SchedulingConfig(WorkerLimits limits, Map<Priority, PriorityConfig> values) {
        this.limits = limits;
        this.values = values;
    }
}
