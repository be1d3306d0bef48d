package worker;

/** Clock of the transport scheduler: kind 2 is wall-clock time, other kinds uptime. */
public final class WorkerLimits {
    public final int kind;

    public WorkerLimits(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return kind == 2 ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime();
    }
}
