// Stand-in for a gRPC channel callback holder; e is the managed channel (DispatchTask kind 8).
package G8;

public class R0_2 {
    public final io.grpc.internal.ManagedChannelImpl e;

    public R0_2(io.grpc.internal.ManagedChannelImpl channel) {
        e = channel;
    }
}
