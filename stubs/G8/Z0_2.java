// Stand-in for gRPC's subchannel wrapper; f is its InternalSubchannel (DispatchTask kind 9).
package G8;

public class Z0_2 {
    public final io.grpc.internal.InternalSubchannel f;

    public Z0_2(io.grpc.internal.InternalSubchannel subchannel) {
        f = subchannel;
    }
}
