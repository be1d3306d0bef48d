// Stand-in for a gRPC stream task holder (DispatchTask kind 14); p() runs it.
package G8;

public class f2_2 {
    public final Runnable task;

    public f2_2(Runnable task) {
        this.task = task;
    }

    public void p() {
        task.run();
    }
}
