// Stand-in for a gRPC runnable holder; b is the InternalSubchannel (DispatchTask kind 6).
package G8;

public class G_2 {
    public final Object b;

    public G_2(Object subchannel) {
        b = subchannel;
    }
}
