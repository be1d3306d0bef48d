// Stand-in for gRPC OkHttp's OkHttpClientTransport: onException(e) handles a transport failure;
// the executor runs the client frame handler at start-up.
package io.grpc.okhttp;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class OkHttpClientTransport {
    public final Executor executor;
    public final Runnable clientFrameHandler;
    public final Object lock = new Object();
    public int maxConcurrentStreams;
    public int active;
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    public IOException failure;

    public OkHttpClientTransport(Executor executor, Runnable clientFrameHandler) {
        this.executor = executor;
        this.clientFrameHandler = clientFrameHandler;
    }

    /**
     * This stub only records the first failure, while gRPC's transport also shuts itself down with
     * an UNAVAILABLE status.
     */
    public void onException(IOException e) {
        synchronized (lock) {
            if (failure == null) {
                failure = e;
            }
        }
    }

    public void startPendingStreams() {
        while (!pending.isEmpty() && active < maxConcurrentStreams) {
            active++;
            pending.poll().run();
        }
    }
}
