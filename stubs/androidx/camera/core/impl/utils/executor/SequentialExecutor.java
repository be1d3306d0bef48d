// Stand-in for the camera library's sequential executor: runs submitted tasks one at a time, in
// order, on a delegate executor; the worker is DispatchTask kind 21.
package androidx.camera.core.impl.utils.executor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SequentialExecutor implements Executor {
    /** The queue, also the lock. */
    public final ArrayDeque<Runnable> mQueue = new ArrayDeque<>();
    public final Executor mExecutor;
    public final app.dispatch.DispatchTask mWorker = new app.dispatch.DispatchTask(this, 21);
    public WorkerRunningState mWorkerRunningState = WorkerRunningState.IDLE;
    public int mWorkerRunCount;

    public SequentialExecutor(Executor delegate) {
        mExecutor = delegate;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (mQueue) {
            mQueue.add(task);
            if (mWorkerRunningState == WorkerRunningState.RUNNING) {
                return;
            }
        }
        mExecutor.execute(mWorker);
    }

    // Stand-in for the camera library's sequential executor worker states.
    public enum WorkerRunningState {
        IDLE,
        RUNNING
    }
}
