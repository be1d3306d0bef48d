package worker;

/** Clock of the transport scheduling config (kind 2: wall clock). */
public final class WorkerLimits {
    public final int kind;

    public WorkerLimits(int kind) {
        this.kind = kind;
    }
}
