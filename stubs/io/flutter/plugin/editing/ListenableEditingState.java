// Stand-in for the Flutter embedding's editable text buffer (ListenableEditingState).
package io.flutter.plugin.editing;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import java.util.ArrayList;

public class ListenableEditingState extends SpannableStringBuilder {
    public final ArrayList<TextInputPlugin> listeners = new ArrayList<>();

    public ListenableEditingState(platformchannels.EditingState state, View view) {
        if (state != null) setEditingState(state);
    }

    public void addEditingStateListener(TextInputPlugin listener) {
        listeners.add(listener);
    }

    public void removeEditingStateListener(TextInputPlugin listener) {
        listeners.remove(listener);
    }

    /** Replaces text and selection with the framework's state. */
    public void setEditingState(platformchannels.EditingState state) {
        // Unlike Flutter's, the composing range is ignored here and no listener is notified after
        // the replace.
        replace(0, length(), state.text);
        int len = length();
        if (state.selectionStart >= 0 && state.selectionEnd >= 0 && state.selectionStart <= len && state.selectionEnd <= len) {
            Selection.setSelection(this, state.selectionStart, state.selectionEnd);
        } else {
            Selection.removeSelection(this);
        }
    }
}
