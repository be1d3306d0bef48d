/*
 * Builds a JSON HTTP request from a URL and an optional body and hands it to a dispatcher. The
 * static options and the instance's queue must be set before enqueue is called, and the options
 * supply the timeout and retry count for every request.
 */
package tech.galvero.sdk.location;

import app.callbacks.ObjectResponseListener;
import app.common.JsonBodyRequest;
import app.dispatch.RequestDispatcher;
import app.errors.RequestErrorListener;
import app.responses.ArrayResponseListener;
import app.retry.RetryConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RequestEnqueuer {
    public static ZaptSDKOptions options;
    public static LogManager logManager;

    public static RequestEnqueuer instance;

    public RequestDispatcher queue;

    public final JsonBodyRequest enqueue(String url, JSONArray array, JSONObject object) {
        RequestErrorListener errorListener = new RequestErrorListener(url);
        JsonBodyRequest request;

        // An array takes precedence: if both an array and an object are passed, the object is
        // ignored and the request is built with 0 instead of 1 as its last argument.
        if(array != null) {
            ArrayResponseListener responseListener = new ArrayResponseListener(url, 3, false);
            request = new JsonBodyRequest(url, array.toString(), responseListener, errorListener, 0);
        }
        else {
            ObjectResponseListener responseListener = new ObjectResponseListener(url, 8);
            // With neither array nor object, the request is sent with a null body.
            String body = null;
            if(object != null) {
                body = object.toString();
            }
            request = new JsonBodyRequest(url, body, responseListener, errorListener, 1);
        }
        request.retryPolicy = new RetryConfig(options.getHttpTimeout(), options.getHttpRetries());

        RequestDispatcher queue = this.queue;
        request.requestQueue = queue;
        // Locks the active-request collection before adding, so concurrent enqueue calls do not
        // add to it at the same time.
        synchronized (queue.activeRequests) {
            queue.activeRequests.add(request);
        }

        // Process requests in the order they are added.
        request.sequence = queue.sequence.incrementAndGet();
        request.addMarker("add-to-queue");
        queue.process();

        // Uncacheable requests go to the normal queue, the others to the high priority queue.
        if (!request.shouldCache) {
            queue.normalQueue.add(request);
            return request;
        }

        queue.highPriorityQueue.add(request);
        return request;
    }
}
