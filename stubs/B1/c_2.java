// Stand-in for an AtomicBackoff state: b the value read, c the backoff (DispatchTask kind 17).
package B1;

public class c_2 {
    public final long b;
    public final Object c;

    public c_2(Object backoff, long value) {
        c = backoff;
        b = value;
    }
}
