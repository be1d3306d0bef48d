package app.errors;

import tech.galvero.sdk.location.RequestEnqueuer;

/** Logs a request to the url that failed. */
public final class RequestErrorListener {
    public final String url;

    public RequestErrorListener(String url) {
        this.url = url;
    }

    public void onErrorResponse(Exception error) {
        RequestEnqueuer.logManager.e("tech.galvero.sdk.HTTPService", "Error on request to " + url, error);
    }
}
