// Stand-in for gRPC OkHttp's client transport.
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

    public OkHttpClientTransport(Executor executor, Runnable startup) {
        this.executor = executor;
        clientFrameHandler = startup;
    }

    /** Handles a transport failure. */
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
