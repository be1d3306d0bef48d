// Stand-in for a gRPC runnable holder (DispatchTask kind 4); a.k() is the action.
package G8;

public class K_2 {
    public final Action a;

    public K_2(Action action) {
        a = action;
    }

    public interface Action {
        void k();
    }
}
