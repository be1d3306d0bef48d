// Stand-in for a gRPC channel callback holder; e is the managed channel (DispatchTask kind 8).
package G8;

public class R0_2 {
    public final a1_2 e;

    public R0_2(a1_2 channel) {
        e = channel;
    }
}
