package inapp;

import android.os.Bundle;

/** A push message's data. */
public final class PushMessage {
    public final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data;
    }
}
