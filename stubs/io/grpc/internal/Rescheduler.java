// Stand-in for gRPC's Rescheduler: wakeUp the scheduled future, h whether it is enabled, e() runs it.
package io.grpc.internal;

public class Rescheduler {
    public Object wakeUp;
    public final Enabled h;
    public final Runnable task;

    public Rescheduler(Enabled enabled, Runnable task) {
        h = enabled;
        this.task = task;
    }

    public void e() {
        task.run();
    }

    public interface Enabled {
        boolean b();
    }
}
