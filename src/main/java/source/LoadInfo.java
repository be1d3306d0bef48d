package source;

import android.net.Uri;

/** One load of a media source: what it read and how much. */
public final class LoadInfo {
   public final Uri uri;
   public final long bytesLoaded;

   public LoadInfo(Uri uri, long bytesLoaded) {
      this.uri = uri;
      this.bytesLoaded = bytesLoaded;
   }
}
