package results;

/** Receives an activity result. */
public interface ResultCallback {
    void deliverIntentSenderResult(Object result);
}
