package app.retry;

/** How long a request may take and how often it is tried again. */
public final class RetryConfig {
    public final int timeoutMs;
    public final int maxRetries;

    public RetryConfig(int timeoutMs, int maxRetries) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }
}
