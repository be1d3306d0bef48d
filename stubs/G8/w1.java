// Stand-in for a gRPC call-listener holder; c is the listener (DispatchTask kind 11).
package G8;

public class w1 {
    public final Object c;

    public w1(Object listener) {
        c = listener;
    }
}
