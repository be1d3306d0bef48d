package codec;

import android.os.HandlerThread;

/** New threads for an asynchronous codec adapter: 0 the callback thread, 1 the queueing thread. */
public final class HandlerThreadSupplier {
   private final int trackType;
   private final int kind;

   public HandlerThreadSupplier(int trackType, int kind) {
      this.trackType = trackType;
      this.kind = kind;
   }

   public HandlerThread get() {
      String label = trackType == 1 ? "Audio" : trackType == 2 ? "Video" : "Unknown(" + trackType + ")";
      return new HandlerThread((kind == 0 ? "MediaCodecAsyncAdapter:" : "MediaCodecQueueingThread:") + label);
   }
}
