package callback;

/** Receives the result of an SDK query. */
public interface ResultCallback {
    void onResult(Object result);
}
