// Stand-in for the measurement SDK's "activity paused" event: a the wall-clock time, b the elapsed
// time, c.c the lifecycle tracker (o1_2).
package P4;

public class m1_2 {
    public final long a;
    public final long b;
    public final Ref c;

    public m1_2(Object tracker, long wallTime, long elapsedTime) {
        c = new Ref(tracker);
        a = wallTime;
        b = elapsedTime;
    }

    public static final class Ref {
        public final Object c;

        public Ref(Object c) {
            this.c = c;
        }
    }
}
