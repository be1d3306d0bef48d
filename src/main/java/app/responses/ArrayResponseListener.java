package app.responses;

import app.callbacks.ObjectResponseListener;

/** Logs the JSON array a request to the url answered. */
public final class ArrayResponseListener extends ObjectResponseListener {
    public ArrayResponseListener(String url, int kind, boolean verbose) {
        super(url, kind);
    }
}
