package ui;

import android.content.Intent;

/** A fragment; host is its host while attached. */
public class HostFragment {
    public androidx.fragment.app.FragmentHostCallback host;

    /** The host activity; throws when the fragment is not attached. */
    public androidx.activity.ComponentActivity requireActivity() {
        if (host == null || host.mActivity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host.mActivity;
    }

    /** Result of an activity started for this fragment; subclasses handle it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
