// Stand-in for a boxed kotlin.Result: a = the value, or the Throwable of a failure.
package P8;

public final class g_2 {
    public final Object a;

    public g_2(Object value) {
        this.a = value;
    }
}
