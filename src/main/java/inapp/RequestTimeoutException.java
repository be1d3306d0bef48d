package inapp;

/** A request that got no answer in time. */
public final class RequestTimeoutException extends Exception {
    public RequestTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
