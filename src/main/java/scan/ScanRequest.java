package scan;

/** Source of the current time for settings. */
public interface ScanRequest {
    long getCurrentTimeMillis();
}
