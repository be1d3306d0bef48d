// Stand-in for the Flutter embedding's text input plugin state (TextInputPlugin) that the
// text input channel handler drives: view a, IME b, target e, configuration f, editable h.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class m_2 {
    public final View a;
    public final InputMethodManager b;
    public input.InputTarget e;
    public platformchannels.InputConfiguration f;
    /** Configuration whose autofill group is being tracked, or null. */
    public platformchannels.InputConfiguration g;
    public f_2 h;
    /** Input must restart on the next editing-state update. */
    public boolean i;
    public InputConnection j;
    public Rect m;
    public platformchannels.EditingState o;
    /** Input connection locked to a platform view. */
    public boolean p;

    public m_2(View view) {
        a = view;
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        h = new f_2(null, view);
    }

    /** Tells autofill the tracked field was left. */
    public void d() {
        if (g == null) return;
        AutofillManager afm = a.getContext().getSystemService(AutofillManager.class);
        if (afm != null) afm.notifyViewExited(a, String.valueOf(g.autofill.first).hashCode());
    }

    /** Tracks the configuration's autofill group, if it has one. */
    public void e(platformchannels.InputConfiguration configuration) {
        g = configuration != null && configuration.autofill != null ? configuration : null;
    }
}
