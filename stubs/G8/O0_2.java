// Stand-in for gRPC's RetriableStream: z closed, u the listener told when ready, r(substream)
// drains the buffered messages into the substream; E the retry-attempts header key.
package G8;

import java.util.ArrayList;

public class O0_2 {
    public static final io.grpc.Metadata.Key E = new io.grpc.Metadata.Key("grpc-previous-rpc-attempts");
    public boolean z;
    public final Ready u;
    public final ArrayList<Object> buffer = new ArrayList<>();

    public O0_2(Ready listener) {
        u = listener;
    }

    public void r(a2_2 substream) {
        synchronized (buffer) {
            substream.sent.addAll(buffer);
        }
    }

    public interface Ready {
        void b();
    }
}
