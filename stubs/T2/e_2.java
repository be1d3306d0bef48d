// Stand-in for the HTTP client library's basic network (obfuscated name): runs a request with its retry policy.
package T2;

import app.common.JsonBodyRequest;
import java.io.IOException;

public final class e_2 {
    public final Y0.i_2 stack;

    public e_2(Y0.i_2 stack) {
        this.stack = stack;
    }

    /** The answer's body; tries again on failure as often as the retry policy allows. */
    public String a(JsonBodyRequest request) throws IOException {
        int timeout = request.retryPolicy != null ? request.retryPolicy.timeoutMs : 2500;
        int retries = request.retryPolicy != null ? request.retryPolicy.maxRetries : 0;
        IOException last = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                Object[] answer = stack.a(request.method(), request.url, request.body, timeout);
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
