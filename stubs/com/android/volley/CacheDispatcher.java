// Stand-in for Volley's CacheDispatcher thread.
package com.android.volley;

import app.common.JsonBodyRequest;
import com.android.volley.toolbox.DiskBasedCache;
import java.util.concurrent.PriorityBlockingQueue;

public final class CacheDispatcher extends Thread {
    private final PriorityBlockingQueue<JsonBodyRequest> cacheQueue;
    private final PriorityBlockingQueue<JsonBodyRequest> networkQueue;
    private final DiskBasedCache cache;
    private final ExecutorDelivery delivery;
    /** Set to stop the thread. */
    public volatile boolean mQuit;

    public CacheDispatcher(PriorityBlockingQueue cacheQueue, PriorityBlockingQueue networkQueue, DiskBasedCache cache, ExecutorDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!mQuit) {
            try {
                JsonBodyRequest request = cacheQueue.take();
                String cached = cache.get(request.cacheKey());
                if (cached != null) {
                    request.addMarker("cache-hit");
                    delivery.postResponse(request, cached);
                } else {
                    request.addMarker("cache-miss");
                    networkQueue.put(request);
                }
            } catch (InterruptedException interrupted) {
                if (mQuit) return;
            }
        }
    }
}
