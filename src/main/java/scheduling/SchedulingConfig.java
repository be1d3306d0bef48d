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

    /** Delay before the next attempt: delta * 3^(attempt-1), at most maxAllowedDelay (attempt >= 1). */
    public long getScheduleDelay(Priority priority, long minTimestamp, int attempt) {
        PriorityConfig config = values.get(priority);
        long delay = (long) (Math.pow(3, attempt - 1) * Math.max(1L, config.delta));
        return Math.max(minTimestamp - System.currentTimeMillis(), Math.min(delay, config.maxAllowedDelay));
    }
}
