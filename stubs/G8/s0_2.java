// Stand-in for gRPC's InternalSubchannel task; kind 0 shuts the subchannel down with the status.
package G8;

import io.grpc.Status;
import io.grpc.internal.InternalSubchannel;
import io.grpc.internal.ManagedClientTransport;

public class s0_2 implements Runnable {
    public final InternalSubchannel a;
    public final Status b;
    public final int c;

    public s0_2(InternalSubchannel subchannel, Status status, int kind) {
        a = subchannel;
        b = status;
        c = kind;
    }

    @Override
    public void run() {
        if (c == 0 && a.shutdownReason == null) {
            a.shutdownReason = b;
            ManagedClientTransport transport = a.activeTransport;
            a.pendingTransport = null;
            a.activeTransport = null;
            if (transport != null) {
                transport.shutdown(b);
            }
        }
    }
}
