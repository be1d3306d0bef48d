// Stand-in for gRPC's subchannel wrapper; subchannel is its InternalSubchannel (DispatchTask kind 9).
package G8;

import io.grpc.internal.InternalSubchannel;

public class Z0_2 {
    public final InternalSubchannel subchannel;

    public Z0_2(InternalSubchannel subchannel) {
        this.subchannel = subchannel;
    }
}
