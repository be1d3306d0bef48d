// Stand-in for Media3's AsynchronousMediaCodecAdapter: callbacks on one thread, input queued
// through an InputQueue.
package androidx.media3.exoplayer.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import codec.CodecCallback;
import codec.InputQueue;

public final class AsynchronousMediaCodecAdapter {
   /** State: 0 created, 1 configured, 2 started, 3 released. */
   public int state;
   public MediaCodec codec;
   public CodecCallback asynchronousMediaCodecCallback;
   public Object bufferEnqueuer;

   /** Configures and starts the adapter's codec. */
   public static void initialize(AsynchronousMediaCodecAdapter adapter, MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
      adapter.asynchronousMediaCodecCallback.initialize(adapter.codec);
      adapter.codec.configure(format, surface, crypto, flags);
      adapter.state = 1;
      ((InputQueue) adapter.bufferEnqueuer).start();
      adapter.codec.start();
      adapter.state = 2;
   }

   public void release() {
      try {
         if (state == 2) {
            ((InputQueue) bufferEnqueuer).shutdown();
         }
         if (state == 1 || state == 2) {
            asynchronousMediaCodecCallback.shutdown();
         }
         state = 3;
      } finally {
         // Unlike Media3, no flag stops a second release() call from releasing the codec again.
         codec.release();
      }
   }
}
