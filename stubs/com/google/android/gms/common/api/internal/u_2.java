// Stand-in for the media library's asynchronous codec adapter (obfuscated name): callbacks on one
// thread, input queued through an InputQueue.
package com.google.android.gms.common.api.internal;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import codec.CodecCallback;
import codec.InputQueue;

public final class u_2 {
   /** State: 0 created, 1 configured, 2 started, 3 released. */
   public int b;
   public MediaCodec c;
   public CodecCallback d;
   public Object e;

   /** Configures and starts the adapter's codec. */
   public static void b(u_2 adapter, MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
      adapter.d.initialize(adapter.c);
      adapter.c.configure(format, surface, crypto, flags);
      adapter.b = 1;
      ((InputQueue) adapter.e).start();
      adapter.c.start();
      adapter.b = 2;
   }

   public void release() {
      try {
         if (b == 2) {
            ((InputQueue) e).shutdown();
         }
         if (b == 1 || b == 2) {
            d.shutdown();
         }
         b = 3;
      } finally {
         c.release();
      }
   }
}
