// Stand-in for the window library's extension loader (obfuscated name), whose class is touched before metrics are read.
package E2;

public final class n_2 {
    public static final Object a = new Object();

    private n_2() {
    }
}
