// Stand-in for gRPC's InternalSubchannel task; kind 0 shuts the subchannel down with the status.
package G8;

public class s0_2 implements Runnable {
    public final z0_2 a;
    public final io.grpc.Status b;
    public final int c;

    public s0_2(z0_2 subchannel, io.grpc.Status status, int kind) {
        a = subchannel;
        b = status;
        c = kind;
    }

    @Override
    public void run() {
        if (c == 0 && a.shutdownStatus == null) {
            a.shutdownStatus = b;
            i1_2 transport = a.r;
            a.q = null;
            a.r = null;
            if (transport != null) {
                transport.b(b);
            }
        }
    }
}
