// Stand-in for WorkManager's Worker.
package androidx.work;

import android.content.Context;
import app.dispatch.DispatchTask;
import app.future.ResultFuture;

public abstract class Worker {
    public final Context applicationContext;
    public final WorkerParameters workerParams;
    public ResultFuture future;

    public Worker(Context context, WorkerParameters params) {
        applicationContext = context;
        workerParams = params;
    }

    public abstract ListenableWorker.Result.Success doWork();

    /** Runs doWork() on the parameters' executor; the result or failure completes {@code future}. */
    public ResultFuture startWork() {
        future = new ResultFuture();
        workerParams.executor.execute(new DispatchTask(this, 24));
        return future;
    }
}
