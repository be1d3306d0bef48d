package scan;

/** The clock a settings build may read; the config factory here reads nothing from it. */
public interface ScanRequest {
}
