// Stand-in for the camera library's sequential executor: runs submitted tasks one at a time, in
// order, on a delegate executor; the worker is DispatchTask kind 21.
package I;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class j_2 implements Executor {
    /** The queue, also the lock. */
    public final ArrayDeque<Runnable> a = new ArrayDeque<>();
    public final Executor b;
    public final app.dispatch.DispatchTask c = new app.dispatch.DispatchTask(this, 21);
    public i_2 d = i_2.IDLE;
    /** Worker run count. */
    public int e;

    public j_2(Executor delegate) {
        b = delegate;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (a) {
            a.add(task);
            if (d == i_2.RUNNING) {
                return;
            }
        }
        b.execute(c);
    }
}
