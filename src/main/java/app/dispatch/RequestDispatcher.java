package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import app.common.JsonBodyRequest;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The request queue: cacheable requests go to the high priority (cache) queue, the others to the
 * normal (network) queue; dispatcher threads take them from there.
 */
public final class RequestDispatcher {
    public final Set<JsonBodyRequest> activeRequests = new HashSet<>();
    public final AtomicInteger sequence = new AtomicInteger();
    public final PriorityBlockingQueue<JsonBodyRequest> highPriorityQueue = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<JsonBodyRequest> normalQueue = new PriorityBlockingQueue<>();
    /** The response cache. */
    public final g3.c_2 cache;
    /** The network that performs the requests. */
    public final T2.e_2 network;
    /** Delivers answers on the main thread. */
    public final U2.f_2 delivery;
    /** The network dispatcher threads. */
    public Object networkDispatchers = new f3.g_2[4];
    /** The cache dispatcher thread. */
    public Object cacheDispatcher;
    /** Requests queued since the queue was made. */
    public int queued;

    public RequestDispatcher(g3.c_2 cache, T2.e_2 network) {
        this.cache = cache;
        this.network = network;
        this.delivery = new U2.f_2(new Handler(Looper.getMainLooper()));
    }

    /** Counts a request being queued. */
    public void process() {
        queued++;
    }

    /** A request is done: it leaves the active set. */
    public void finish(JsonBodyRequest request) {
        synchronized (activeRequests) {
            activeRequests.remove(request);
        }
        request.addMarker("done");
    }
}
