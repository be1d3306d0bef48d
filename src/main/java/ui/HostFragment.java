package ui;

import android.content.Intent;

/** A fragment; u is its host while attached. */
public class HostFragment {
    public androidx.fragment.app.D_2 u;

    /** The host activity; throws when the fragment is not attached. */
    public androidx.activity.ComponentActivity K() {
        if (u == null || u.f == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return u.f;
    }

    /** Result of an activity started for this fragment; subclasses handle it. */
    public void u(int requestCode, int resultCode, Intent data) {
    }
}
