/*
 * Lists the lifecycle states a scheduler worker can be in.
 */
package scheduler;

public enum WorkerState {

    CPU_ACQUIRED,

    BLOCKING,

    PARKING,

    DORMANT,

    TERMINATED;

}
