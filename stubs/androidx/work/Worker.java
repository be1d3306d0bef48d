// Stand-in for WorkManager's Worker: f() is doWork, a the context, e the result future.
package androidx.work;

import android.content.Context;
import app.dispatch.DispatchTask;
import app.future.ResultFuture;

public abstract class Worker {
    public final Context a;
    public final WorkerParameters b;
    public ResultFuture e;

    public Worker(Context context, WorkerParameters params) {
        a = context;
        b = params;
    }

    public abstract ListenableWorker.Result.Success f();

    /** Runs f() on the parameters' executor; the result or failure completes {@code e}. */
    public ResultFuture startWork() {
        e = new ResultFuture();
        b.executor.execute(new DispatchTask(this, 24));
        return e;
    }
}
