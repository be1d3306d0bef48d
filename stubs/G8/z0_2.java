// Stand-in for gRPC's InternalSubchannel: k its executor, q the pending and r the active transport.
package G8;

import java.util.concurrent.Executor;

public class z0_2 {
    public final Executor k;
    public Object q;
    public i1_2 r;
    public io.grpc.Status shutdownStatus;

    public z0_2(Executor executor) {
        k = executor;
    }
}
