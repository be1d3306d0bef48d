// Stand-in for AndroidX FragmentManager: pending intent-sender launches (mLaunchedFragments) and the
// fragment store (mFragmentStore).
package androidx.fragment.app;

import java.util.ArrayDeque;

public class FragmentManager {
    public final ArrayDeque<LaunchedFragmentInfo> mLaunchedFragments = new ArrayDeque<>();
    public final util.FragmentRegistry mFragmentStore = new util.FragmentRegistry();

    /** A pending launch: who (mWho) and request code (mRequestCode). */
    public static final class LaunchedFragmentInfo {
        public final String mWho;
        public final int mRequestCode;

        public LaunchedFragmentInfo(String mWho, int mRequestCode) {
            this.mWho = mWho;
            this.mRequestCode = mRequestCode;
        }
    }
}
