package loaddata;

import media.TrackFormat;

/** What a load carried: data type, track type and its format. */
public final class MediaLoadRecord {
   public final int dataType;
   public final int trackType;
   public final TrackFormat trackFormat;

   public MediaLoadRecord(int dataType, int trackType, TrackFormat trackFormat) {
      this.dataType = dataType;
      this.trackType = trackType;
      this.trackFormat = trackFormat;
   }
}
