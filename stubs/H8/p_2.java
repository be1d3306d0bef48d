// Stand-in for gRPC OkHttp's client transport: q(e) handles a transport failure, o the executor,
// t the start-up runnable, k the lock, C the max concurrent streams, v() starts pending streams.
package H8;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class p_2 {
    public final Executor o;
    public final Runnable t;
    public final Object k = new Object();
    public int C;
    public int active;
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    public IOException failure;

    public p_2(Executor executor, Runnable startup) {
        o = executor;
        t = startup;
    }

    public void q(IOException e) {
        synchronized (k) {
            if (failure == null) {
                failure = e;
            }
        }
    }

    public void v() {
        while (!pending.isEmpty() && active < C) {
            active++;
            pending.poll().run();
        }
    }
}
