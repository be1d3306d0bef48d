// Stand-in for a gRPC channel callback holder; channel is the managed channel (DispatchTask kind 8).
package G8;

import io.grpc.internal.ManagedChannelImpl;

public class R0_2 {
    public final ManagedChannelImpl channel;

    public R0_2(ManagedChannelImpl channel) {
        this.channel = channel;
    }
}
