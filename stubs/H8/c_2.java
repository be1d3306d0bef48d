// Stand-in for gRPC OkHttp's AsyncSink: d the transport, i the sink, b the buffer, j the socket.
package H8;

import java.net.Socket;

public class c_2 {
    public final p_2 d;
    public y9.c_2 i;
    public final y9.g_2 b = new y9.g_2();
    public Socket j;

    public c_2(p_2 transport) {
        d = transport;
    }
}
