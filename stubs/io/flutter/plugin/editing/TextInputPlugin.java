// Stand-in for the Flutter embedding's text input plugin state (TextInputPlugin) that the
// text input channel handler drives.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public class TextInputPlugin {
    public final View mView;
    public final InputMethodManager mImm;
    public input.InputTarget inputTarget;
    public platformchannels.InputConfiguration configuration;
    /** Configuration whose autofill group is being tracked, or null. */
    public platformchannels.InputConfiguration autofillConfiguration;
    public ListenableEditingState mEditable;
    /** Input must restart on the next editing-state update. */
    public boolean mRestartInputPending;
    public InputConnection lastInputConnection;
    public Rect lastClientRect;
    public platformchannels.EditingState mLastKnownFrameworkTextEditingState;
    /** Input connection locked to a platform view. */
    public boolean isInputConnectionLocked;

    public TextInputPlugin(View view) {
        mView = view;
        mImm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditable = new ListenableEditingState(null, view);
    }

    /** Tells autofill the tracked field was left. */
    public void notifyViewExited() {
        if (autofillConfiguration == null) return;
        AutofillManager afm = mView.getContext().getSystemService(AutofillManager.class);
        if (afm != null) afm.notifyViewExited(mView, String.valueOf(autofillConfiguration.autofill.first).hashCode());
    }

    /** Tracks the configuration's autofill group, if it has one. */
    public void updateAutofillConfigurationIfNeeded(platformchannels.InputConfiguration configuration) {
        autofillConfiguration = configuration != null && configuration.autofill != null ? configuration : null;
    }
}
