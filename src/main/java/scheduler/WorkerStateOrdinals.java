/*
 * Builds a table from each WorkerState ordinal to a case number from 1 to 5 that switch code can
 * index. Following declaration order, the array reads [3, 2, 1, 4, 5]. Each entry is filled in its
 * own try, so a constant absent at run time leaves only that entry at zero.
 */
package scheduler;

// Maps WorkerState ordinals to switch case numbers.
public abstract class WorkerStateOrdinals {
    public static final int[] $SwitchMap$scheduler$WorkerState;

    static {
        int[] ordinals = new int[WorkerState.values().length];
        try {
            ordinals[WorkerState.PARKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[WorkerState.BLOCKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[WorkerState.DORMANT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[WorkerState.TERMINATED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$scheduler$WorkerState = ordinals;
    }
}
