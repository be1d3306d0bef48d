// Stand-in for AndroidX Fragment's host callback (FragmentHostCallback); f is the host activity.
package androidx.fragment.app;

public class D_2 {
    public final androidx.activity.ComponentActivity f;

    public D_2(androidx.activity.ComponentActivity f) {
        this.f = f;
    }
}
