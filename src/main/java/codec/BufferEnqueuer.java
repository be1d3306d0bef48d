/*
 * Moves a codec's input calls onto a dedicated HandlerThread. start() must run first, because it
 * starts the thread and creates the handler that every other method posts to. Each queued call
 * runs later, in posting order.
 */
package codec;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import crypto.CryptoData;

/** Queues a codec's input buffers on its own thread. */
public final class BufferEnqueuer implements InputQueue {
   private final MediaCodec codec;
   private final HandlerThread thread;
   private Handler handler;

   public BufferEnqueuer(MediaCodec codec, HandlerThread thread) {
      this.codec = codec;
      this.thread = thread;
   }

   @Override
   public void start() {
      thread.start();
      handler = new Handler(thread.getLooper());
   }

   @Override
   public void queueInput(int index, int size, long timeUs, int flags) {
      // The offset is always 0, so size counts from the buffer start.
      handler.post(() -> codec.queueInputBuffer(index, 0, size, timeUs, flags));
   }

   @Override
   public void queueSecureInput(int index, CryptoData info, long timeUs, int flags) {
      handler.post(() -> codec.queueSecureInputBuffer(index, 0, info.cryptoInfo, timeUs, flags));
   }

   @Override
   public void setParameters(Bundle parameters) {
      handler.post(() -> codec.setParameters(parameters));
   }

   /** Drops queued input and waits until the thread is idle. */
   @Override
   public void flush() {
      handler.removeCallbacksAndMessages(null);
      ConditionVariable done = new ConditionVariable();
      handler.post(done::open);
      // Blocks the caller until the marker runs, which is after any task already running on the
      // handler thread.
      done.block();
   }

   @Override
   public void shutdown() {
      flush();
      thread.quit();
   }
}
