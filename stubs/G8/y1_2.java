// Stand-in for gRPC's Rescheduler: k_2 the scheduled future, h whether it is enabled, e() runs it.
package G8;

public class y1_2 {
    public Object k_2;
    public final Enabled h;
    public final Runnable task;

    public y1_2(Enabled enabled, Runnable task) {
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
