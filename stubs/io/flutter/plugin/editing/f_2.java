// Stand-in for the Flutter embedding's editable text buffer (ListenableEditingState).
package io.flutter.plugin.editing;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import java.util.ArrayList;

public class f_2 extends SpannableStringBuilder {
    public final View view;
    public final ArrayList<m_2> listeners = new ArrayList<>();
    public int composingStart = -1;
    public int composingEnd = -1;

    public f_2(platformchannels.EditingState state, View view) {
        this.view = view;
        if (state != null) f(state);
    }

    public void a(m_2 listener) {
        listeners.add(listener);
    }

    public void e(m_2 listener) {
        listeners.remove(listener);
    }

    /** Replaces text, selection and composing range with the framework's state. */
    public void f(platformchannels.EditingState state) {
        replace(0, length(), state.text);
        int len = length();
        if (state.selectionStart >= 0 && state.selectionEnd >= 0 && state.selectionStart <= len && state.selectionEnd <= len) {
            Selection.setSelection(this, state.selectionStart, state.selectionEnd);
        } else {
            Selection.removeSelection(this);
        }
        boolean composing = state.rangeStart >= 0 && state.rangeEnd > state.rangeStart && state.rangeEnd <= len;
        composingStart = composing ? state.rangeStart : -1;
        composingEnd = composing ? state.rangeEnd : -1;
    }
}
