// Stand-in for Volley's BasicNetwork: runs a request with its retry policy.
package com.android.volley.toolbox;

import app.common.JsonBodyRequest;
import java.io.IOException;

public final class BasicNetwork {
    public final HurlStack stack;

    public BasicNetwork(HurlStack stack) {
        this.stack = stack;
    }

    /** The answer's body; tries again on failure as often as the retry policy allows. */
    public String performRequest(JsonBodyRequest request) throws IOException {
        int timeout = request.retryPolicy != null ? request.retryPolicy.timeoutMs : 2500;
        int retries = request.retryPolicy != null ? request.retryPolicy.maxRetries : 0;
        IOException last = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                Object[] answer = stack.executeRequest(request.method(), request.url, request.body, timeout);
                int status = (Integer) answer[0];
                if (status >= 200 && status < 300) return (String) answer[1];
                last = new IOException("Unexpected response code " + status + " for " + request.url);
                if (status < 500) break;
            } catch (IOException e) {
                last = e;
            }
            request.addMarker("retry");
        }
        throw last;
    }
}
