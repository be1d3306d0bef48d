package dispatch;

/** Scan timing shared by the scanner: when a beacon was last detected (elapsed realtime). */
public final class ScanClock {
   public static ScanClock instance;
   public volatile long lastDetectionTime;
}
