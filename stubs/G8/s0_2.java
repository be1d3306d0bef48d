// Stand-in for gRPC's InternalSubchannel task; kind 0 shuts the subchannel down with the status.
package G8;

import io.grpc.Status;
import io.grpc.internal.InternalSubchannel;
import io.grpc.internal.ManagedClientTransport;

/**
 * Unlike gRPC, kind 0 here drops the pending transport without shutting it down, and sets no
 * SHUTDOWN state.
 */
public class s0_2 implements Runnable {
    public final InternalSubchannel subchannel;
    public final Status status;
    public final int kind;

    public s0_2(InternalSubchannel subchannel, Status status, int kind) {
        this.subchannel = subchannel;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0 && subchannel.shutdownReason == null) {
            subchannel.shutdownReason = status;
            ManagedClientTransport transport = subchannel.activeTransport;
            subchannel.pendingTransport = null;
            subchannel.activeTransport = null;
            if (transport != null) {
                transport.shutdown(status);
            }
        }
    }
}
