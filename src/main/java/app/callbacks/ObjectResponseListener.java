package app.callbacks;

import tech.galvero.sdk.location.RequestEnqueuer;

/** Logs the JSON object a request to the url answered. */
public final class ObjectResponseListener {
    public final String url;
    public final int kind;

    public ObjectResponseListener(String url, int kind) {
        this.url = url;
        this.kind = kind;
    }

    public void onResponse(Object response) {
        RequestEnqueuer.logManager.d("tech.galvero.sdk.HTTPService", "Response from " + url + ": " + response);
    }
}
