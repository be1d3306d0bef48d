// Stand-in for AndroidX Fragment's host callback (FragmentHostCallback); mActivity is the host activity.
package androidx.fragment.app;

public class FragmentHostCallback {
    public final androidx.activity.ComponentActivity mActivity;

    public FragmentHostCallback(androidx.activity.ComponentActivity mActivity) {
        this.mActivity = mActivity;
    }
}
