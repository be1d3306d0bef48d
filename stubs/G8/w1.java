// Stand-in for a gRPC call-listener holder; listener is the listener (DispatchTask kind 11).
package G8;

public class w1 {
    public final Object listener;

    public w1(Object listener) {
        this.listener = listener;
    }
}
