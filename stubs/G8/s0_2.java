// Stand-in for gRPC's InternalSubchannel task; kind 0 shuts the subchannel down with the status.
package G8;

public class s0_2 implements Runnable {
    public final io.grpc.internal.InternalSubchannel a;
    public final io.grpc.Status b;
    public final int c;

    public s0_2(io.grpc.internal.InternalSubchannel subchannel, io.grpc.Status status, int kind) {
        a = subchannel;
        b = status;
        c = kind;
    }

    @Override
    public void run() {
        if (c == 0 && a.shutdownStatus == null) {
            a.shutdownStatus = b;
            io.grpc.internal.ManagedClientTransport transport = a.activeTransport;
            a.pendingTransport = null;
            a.activeTransport = null;
            if (transport != null) {
                transport.shutdown(b);
            }
        }
    }
}
