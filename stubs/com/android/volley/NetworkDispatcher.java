// Stand-in for Volley's NetworkDispatcher thread.
package com.android.volley;

import app.common.JsonBodyRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import java.util.concurrent.PriorityBlockingQueue;

public final class NetworkDispatcher extends Thread {
    private final PriorityBlockingQueue<JsonBodyRequest> networkQueue;
    private final BasicNetwork network;
    private final DiskBasedCache cache;
    private final ExecutorDelivery delivery;
    /** Set to stop the thread. */
    public volatile boolean mQuit;

    public NetworkDispatcher(PriorityBlockingQueue networkQueue, BasicNetwork network, DiskBasedCache cache, ExecutorDelivery delivery) {
        this.networkQueue = networkQueue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!mQuit) {
            JsonBodyRequest request;
            try {
                request = networkQueue.take();
            } catch (InterruptedException interrupted) {
                if (mQuit) return;
                continue;
            }
            try {
                String body = network.performRequest(request);
                if (request.shouldCache && "GET".equals(request.method())) cache.put(request.cacheKey(), body);
                delivery.postResponse(request, body);
            } catch (Exception error) {
                delivery.postError(request, error);
            }
        }
    }
}
