// Stand-in for a library holder whose channel is the gRPC managed channel (DispatchTask kind 7).
package r4;

public class j_2 {
    public final Object channel;

    public j_2(Object channel) {
        this.channel = channel;
    }
}
