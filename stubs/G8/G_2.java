// Stand-in for a gRPC runnable holder; subchannel is the InternalSubchannel (DispatchTask kind 6).
package G8;

public class G_2 {
    public final Object subchannel;

    public G_2(Object subchannel) {
        this.subchannel = subchannel;
    }
}
