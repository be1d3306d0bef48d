// Stand-in for a library holder whose channel is the gRPC managed channel (DispatchTask kind 7).
package r4;

import io.grpc.internal.ManagedChannelImpl;

public class j_2 {
    public final ManagedChannelImpl channel;

    public j_2(ManagedChannelImpl channel) {
        this.channel = channel;
    }
}
