package requests;

/** Receives the answer of a graph API request. */
public interface RequestCallback {
    void onCompleted(Object response);
}
