package identity;

import android.util.Log;

/** Identity reset by the server: records the new id. */
public final class IdentityResetCallback implements IdentityListener {
    public String id;

    @Override
    public void onIdentityChanged(String insiderId) {
        id = insiderId;
        Log.i("Insider", "Identity reset, new id " + insiderId);
    }
}
