/*
 * Holder of five untyped, mutable public values; callers must cast each field and agree on what
 * each position holds.
 */
package common;

/** Up to five values carried together. */
public class Tuple {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;

    public Tuple(Object first, Object second, Object third, Object fourth, Object fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
