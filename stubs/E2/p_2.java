// Stand-in for the window library's metrics calculator holder (obfuscated name), touched before metrics are read.
package E2;

public final class p_2 {
    public static final Object b = new Object();

    private p_2() {
    }
}
