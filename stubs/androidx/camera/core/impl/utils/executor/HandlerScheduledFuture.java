// Stand-in for the camera library's HandlerScheduledFuture: a Runnable posted to a Handler that
// runs its callable once; mCompleter holds the pending result until run or cancel takes it.
package androidx.camera.core.impl.utils.executor;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

public class HandlerScheduledFuture implements Runnable {
    public final AtomicReference<CompletableFuture<Object>> mCompleter;
    public final CompletableFuture<Object> mDelegate = new CompletableFuture<>();
    public final Callable<?> mTask;
    public final Handler handler;

    public HandlerScheduledFuture(Handler handler, long delayMillis, Callable<?> callable) {
        mCompleter = new AtomicReference<>(mDelegate);
        mTask = callable;
        this.handler = handler;
        handler.postDelayed(this, delayMillis);
    }

    @Override
    public void run() {
        CompletableFuture<Object> result = mCompleter.getAndSet(null);
        if (result != null) {
            try {
                result.complete(mTask.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        }
    }

    /** Cancels: the callback comes off the handler (DispatchTask kind 20). */
    public boolean cancel() {
        boolean cancelled = mDelegate.cancel(false);
        new app.dispatch.DispatchTask(new m4.k(handler, this), 20).run();
        return cancelled;
    }
}
