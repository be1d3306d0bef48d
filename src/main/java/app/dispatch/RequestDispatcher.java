package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import app.common.JsonBodyRequest;
import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkDispatcher;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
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
    public final DiskBasedCache cache;
    /** The network that performs the requests. */
    public final BasicNetwork network;
    /** Delivers answers on the main thread. */
    public final ExecutorDelivery delivery;
    /** The network dispatcher threads. */
    public Object networkDispatchers = new NetworkDispatcher[4];
    /** The cache dispatcher thread. */
    public Object cacheDispatcher;
    /** Requests queued since the queue was made. */
    public int queued;

    public RequestDispatcher(DiskBasedCache cache, BasicNetwork network) {
        this.cache = cache;
        this.network = network;
        this.delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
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
