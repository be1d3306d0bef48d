// Stand-in for the camera library's Handler-scheduled future: a Runnable posted to a Handler that
// runs its callable once; a holds the pending result until run or cancel takes it.
package I;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

public class c_2 implements Runnable {
    public final AtomicReference<CompletableFuture<Object>> a;
    public final CompletableFuture<Object> b = new CompletableFuture<>();
    public final Callable<?> c;
    public final Handler d;

    public c_2(Handler handler, long delayMillis, Callable<?> callable) {
        a = new AtomicReference<>(b);
        c = callable;
        d = handler;
        handler.postDelayed(this, delayMillis);
    }

    @Override
    public void run() {
        CompletableFuture<Object> result = a.getAndSet(null);
        if (result != null) {
            try {
                result.complete(c.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        }
    }

    /** Cancels: the callback comes off the handler (DispatchTask kind 20). */
    public boolean cancel() {
        boolean cancelled = b.cancel(false);
        new app.dispatch.DispatchTask(new m4.k(d, this), 20).run();
        return cancelled;
    }
}
