/*
 * Dialog dismiss listener that keeps an integer code, fixed at construction, and reads it when the
 * dialog closes.
 */
package tech.galvero.sdk.location;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int dismissCode;

    public DismissListener(int dismissCode) {
        this.dismissCode = dismissCode;
    }

    private final void onPrimaryDismiss(DialogInterface dialog) {
    }

    private final void onSecondaryDismiss(DialogInterface dialog) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int code = this.dismissCode;
    }
}
