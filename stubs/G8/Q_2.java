// Stand-in for a gRPC runnable holder (DispatchTask kind 5); a.b() is the action.
package G8;

public class Q_2 {
    public final Action a;

    public Q_2(Action action) {
        a = action;
    }

    public interface Action {
        void b();
    }
}
