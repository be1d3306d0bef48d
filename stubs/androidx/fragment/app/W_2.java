// Stand-in for AndroidX FragmentManager: pending intent-sender launches (E) and the fragment store (c).
package androidx.fragment.app;

import java.util.ArrayDeque;

public class W_2 {
    public final ArrayDeque<S_2> E = new ArrayDeque<>();
    public final util.FragmentRegistry c = new util.FragmentRegistry();
}
