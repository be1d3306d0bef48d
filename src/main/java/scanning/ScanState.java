package scanning;

/** Per-scan state; set when one scan sees the same packet twice. */
public final class ScanState {
   public volatile boolean duplicatePacketsDetected;
}
