// Stand-in for the HTTP client library's cache dispatcher thread (obfuscated name).
package f3;

import app.common.JsonBodyRequest;
import java.util.concurrent.PriorityBlockingQueue;

public final class c_2 extends Thread {
    private final PriorityBlockingQueue<JsonBodyRequest> cacheQueue;
    private final PriorityBlockingQueue<JsonBodyRequest> networkQueue;
    private final g3.c_2 cache;
    private final U2.f_2 delivery;
    /** Set to stop the thread. */
    public volatile boolean e;

    public c_2(PriorityBlockingQueue cacheQueue, PriorityBlockingQueue networkQueue, g3.c_2 cache, U2.f_2 delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!e) {
            try {
                JsonBodyRequest request = cacheQueue.take();
                String cached = cache.a(request.cacheKey());
                if (cached != null) {
                    request.addMarker("cache-hit");
                    delivery.a(request, cached);
                } else {
                    request.addMarker("cache-miss");
                    networkQueue.put(request);
                }
            } catch (InterruptedException interrupted) {
                if (e) return;
            }
        }
    }
}
