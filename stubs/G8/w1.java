// Stand-in for a gRPC call-listener holder; listener is the listener (DispatchTask kind 11).
package G8;

public class w1 {
    public final E8.z_2 listener;

    public w1(E8.z_2 listener) {
        this.listener = listener;
    }
}
