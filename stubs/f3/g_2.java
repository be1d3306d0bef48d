// Stand-in for the HTTP client library's network dispatcher thread (obfuscated name).
package f3;

import app.common.JsonBodyRequest;
import java.util.concurrent.PriorityBlockingQueue;

public final class g_2 extends Thread {
    private final PriorityBlockingQueue<JsonBodyRequest> networkQueue;
    private final T2.e_2 network;
    private final g3.c_2 cache;
    private final U2.f_2 delivery;
    /** Set to stop the thread. */
    public volatile boolean e;

    public g_2(PriorityBlockingQueue networkQueue, T2.e_2 network, g3.c_2 cache, U2.f_2 delivery) {
        this.networkQueue = networkQueue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!e) {
            JsonBodyRequest request;
            try {
                request = networkQueue.take();
            } catch (InterruptedException interrupted) {
                if (e) return;
                continue;
            }
            try {
                String body = network.a(request);
                if (request.shouldCache && "GET".equals(request.method())) cache.b(request.cacheKey(), body);
                delivery.a(request, body);
            } catch (Exception error) {
                delivery.b(request, error);
            }
        }
    }
}
