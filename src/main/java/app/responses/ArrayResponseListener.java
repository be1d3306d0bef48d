package app.responses;

import tech.galvero.sdk.location.RequestEnqueuer;

/** Logs the JSON array a request to the url answered. */
public final class ArrayResponseListener {
    public final String url;
    public final int kind;
    public final boolean verbose;

    public ArrayResponseListener(String url, int kind, boolean verbose) {
        this.url = url;
        this.kind = kind;
        this.verbose = verbose;
    }

    public void onResponse(Object response) {
        RequestEnqueuer.logManager.d("tech.galvero.sdk.HTTPService", "Response from " + url + ": " + response);
    }
}
