package playlist;

/** The playlist's timeline of all its sources. */
public final class CombinedTimeline {
   /** Index of the first window. */
   public static final int initialIndex = 0;

   private CombinedTimeline() {
   }
}
