// Stand-in for gRPC OkHttp's AsyncSink: the transport that handles its exceptions, the sink, the
// buffer and the socket.
package io.grpc.okhttp;

import java.net.Socket;
import okio.Buffer;
import okio.Sink;

public class AsyncSink {
    public final OkHttpClientTransport transportExceptionHandler;
    public Sink sink;
    public final Buffer buffer = new Buffer();
    public Socket socket;

    public AsyncSink(OkHttpClientTransport transport) {
        transportExceptionHandler = transport;
    }
}
