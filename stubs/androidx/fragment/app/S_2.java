// Stand-in for AndroidX FragmentManager's LaunchedFragmentInfo: who (a) and request code (b).
package androidx.fragment.app;

public final class S_2 {
    public final String a;
    public final int b;

    public S_2(String a, int b) {
        this.a = a;
        this.b = b;
    }
}
