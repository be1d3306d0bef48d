// Stand-in for the Flutter embedding's editable text buffer (ListenableEditingState).
package io.flutter.plugin.editing;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import java.util.ArrayList;

public class f_2 extends SpannableStringBuilder {
    public final ArrayList<m_2> listeners = new ArrayList<>();

    public f_2(platformchannels.EditingState state, View view) {
        if (state != null) f(state);
    }

    public void a(m_2 listener) {
        listeners.add(listener);
    }

    public void e(m_2 listener) {
        listeners.remove(listener);
    }

    /** Replaces text and selection with the framework's state. */
    public void f(platformchannels.EditingState state) {
        replace(0, length(), state.text);
        int len = length();
        if (state.selectionStart >= 0 && state.selectionEnd >= 0 && state.selectionStart <= len && state.selectionEnd <= len) {
            Selection.setSelection(this, state.selectionStart, state.selectionEnd);
        } else {
            Selection.removeSelection(this);
        }
    }
}
