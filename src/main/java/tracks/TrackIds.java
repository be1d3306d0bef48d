/*
 * Counts track ids from firstTrackId in steps of step and pairs each with a format id;
 * Integer.MIN_VALUE in trackId is the not-yet-generated marker that ensureReady checks.
 */
package tracks;

/** Generates track ids firstTrackId, +step, ... and format ids "program/track". */
public final class TrackIds {
   private final String prefix;
   private final int firstTrackId;
   private final int step;
   public int trackId = Integer.MIN_VALUE;
   public String formatId;

   public TrackIds(int programNumber, int firstTrackId, int step) {
      // With program 1, first id 5 and step 2, successive generate calls give "1/5" then "1/7"; a
      // MIN_VALUE program number drops the prefix.
      this.prefix = programNumber != Integer.MIN_VALUE ? programNumber + "/" : "";
      this.firstTrackId = firstTrackId;
      this.step = step;
   }

   public void generate() {
      trackId = trackId == Integer.MIN_VALUE ? firstTrackId : trackId + step;
      formatId = prefix + trackId;
   }

   public void ensureReady() {
      if (trackId == Integer.MIN_VALUE) {
         throw new IllegalStateException("generate() must be called first");
      }
   }
}
