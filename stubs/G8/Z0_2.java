// Stand-in for gRPC's subchannel wrapper; f is its InternalSubchannel (DispatchTask kind 9).
package G8;

public class Z0_2 {
    public final z0_2 f;

    public Z0_2(z0_2 subchannel) {
        f = subchannel;
    }
}
