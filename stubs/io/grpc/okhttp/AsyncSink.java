// Stand-in for gRPC OkHttp's AsyncSink.
package io.grpc.okhttp;

import java.net.Socket;

public class AsyncSink {
    public final OkHttpClientTransport transportExceptionHandler;
    public okio.Sink sink;
    public final okio.Buffer buffer = new okio.Buffer();
    public Socket socket;

    public AsyncSink(OkHttpClientTransport transport) {
        transportExceptionHandler = transport;
    }
}
