// Stand-in for the HTTP client library's response delivery (obfuscated name): answers reach the listeners on the handler's thread.
package U2;

import android.os.Handler;
import app.common.JsonBodyRequest;

public final class f_2 {
    public final Handler handler;

    public f_2(Handler handler) {
        this.handler = handler;
    }

    public void a(JsonBodyRequest request, String body) {
        handler.post(() -> {
            request.deliverResponse(body);
            request.requestQueue.finish(request);
        });
    }

    public void b(JsonBodyRequest request, Exception error) {
        handler.post(() -> {
            request.deliverError(error);
            request.requestQueue.finish(request);
        });
    }
}
