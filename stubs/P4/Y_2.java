// Stand-in for a measurement SDK lifecycle callback holder; a is the tracker (DispatchTask kind 26).
package P4;

public class Y_2 {
    public final o1_2 a;

    public Y_2(o1_2 tracker) {
        a = tracker;
    }
}
