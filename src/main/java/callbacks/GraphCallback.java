package callbacks;

import requests.RequestCallback;
import sdk.ProfileCache;

/** Graph API answers; mode 12 takes the fetched user profile as the current one. */
public final class GraphCallback implements RequestCallback {
    public final int mode;

    public GraphCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCompleted(Object response) {
        if (mode == 12 && response != null) ProfileCache.shared.manager().setProfile(response, true);
    }
}
