// Stand-in for WorkManager's CoroutineWorker (a worker whose work is a coroutine).
package androidx.work;

import android.content.Context;

public abstract class CoroutineWorker {
    public CoroutineWorker(Context context, WorkerParameters params) {
    }
}
