// Stand-in for a gRPC runnable holder; subchannel is the InternalSubchannel (DispatchTask kind 6).
package G8;

import io.grpc.internal.InternalSubchannel;

public class G_2 {
    public final InternalSubchannel subchannel;

    public G_2(InternalSubchannel subchannel) {
        this.subchannel = subchannel;
    }
}
