package graph;

import android.os.Bundle;
import requests.RequestCallback;

/** A graph API request: token, path, parameters, method and the callback for its answer. */
public final class GraphApiRequest {
    public final AuthToken accessToken;
    public final String graphPath;
    public final Bundle parameters;
    public final RequestMethod method;
    public final RequestCallback callback;

    public GraphApiRequest(AuthToken accessToken, String graphPath, Bundle parameters, RequestMethod method, RequestCallback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }
}
