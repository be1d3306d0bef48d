package app.callbacks;

import tech.galvero.sdk.location.RequestEnqueuer;

/** Logs the JSON a request to the url answered. */
public class ObjectResponseListener {
    public final String url;

    public ObjectResponseListener(String url, int kind) {
        this.url = url;
    }

    public void onResponse(Object response) {
        RequestEnqueuer.logManager.d("tech.galvero.sdk.HTTPService", "Response from " + url + ": " + response);
    }
}
