package app.common;

import app.callbacks.ObjectResponseListener;
import app.dispatch.RequestDispatcher;
import app.errors.RequestErrorListener;
import app.retry.RetryConfig;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request with a JSON body (POST; GET without a body). Kind 0 expects a JSON array back, kind 1
 * a JSON object; the answer goes to the response listener, a failure to the error listener.
 */
public final class JsonBodyRequest implements Comparable<JsonBodyRequest> {
    public final String url;
    public final String body;
    public final ObjectResponseListener responseListener;
    public final RequestErrorListener errorListener;
    public final int kind;
    public final List<String> markers = new ArrayList<>();
    public RetryConfig retryPolicy;
    public RequestDispatcher requestQueue;
    public int sequence;
    public boolean shouldCache = true;

    public JsonBodyRequest(String url, String body, ObjectResponseListener responseListener, RequestErrorListener errorListener, int kind) {
        this.url = url;
        this.body = body;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.kind = kind;
    }

    public String method() {
        return body == null ? "GET" : "POST";
    }

    /** Where the request is in its life, for debugging. */
    public void addMarker(String marker) {
        markers.add(marker);
    }

    public String cacheKey() {
        return method() + ":" + url;
    }

    /** Parses the answer for its kind and hands it to the response listener. */
    public void deliverResponse(String response) {
        try {
            Object parsed = kind == 0 ? new JSONArray(response) : new JSONObject(response);
            responseListener.onResponse(parsed);
        } catch (Exception e) {
            deliverError(e);
        }
    }

    public void deliverError(Exception error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public int compareTo(JsonBodyRequest other) {
        return Integer.compare(sequence, other.sequence);
    }
}
