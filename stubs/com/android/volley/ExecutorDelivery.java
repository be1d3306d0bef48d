// Stand-in for Volley's ExecutorDelivery: answers reach the listeners on the handler's thread.
package com.android.volley;

import android.os.Handler;
import app.common.JsonBodyRequest;

public final class ExecutorDelivery {
    public final Handler handler;

    public ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }

    public void postResponse(JsonBodyRequest request, String body) {
        handler.post(() -> {
            request.deliverResponse(body);
            request.requestQueue.finish(request);
        });
    }

    public void postError(JsonBodyRequest request, Exception error) {
        handler.post(() -> {
            request.deliverError(error);
            request.requestQueue.finish(request);
        });
    }
}
