/*
 * Once initialize() runs, registers itself as a MediaCodec's callback on a dedicated thread. It
 * records available input and output buffer indices, the latest output format and the last error.
 * The callbacks are synchronized on this object, and the public fields are shared with other
 * threads.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import java.util.ArrayDeque;

/** Receives a codec's callbacks on its own thread and keeps what they report. */
public final class CodecCallback extends MediaCodec.Callback {
   private final HandlerThread thread;
   public final ArrayDeque<Integer> availableInputs = new ArrayDeque<>();
   public final ArrayDeque<Integer> availableOutputs = new ArrayDeque<>();
   public MediaFormat outputFormat;
   public MediaCodec.CodecException error;

   public CodecCallback(HandlerThread thread) {
      this.thread = thread;
   }

   public void initialize(MediaCodec codec) {
      thread.start();
      // The thread must be started before its looper is requested; the callbacks then arrive on
      // that thread.
      codec.setCallback(this, new Handler(thread.getLooper()));
   }

   public void shutdown() {
      thread.quit();
   }

   @Override
   public synchronized void onInputBufferAvailable(MediaCodec codec, int index) {
      availableInputs.add(index);
   }

   @Override
   public synchronized void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
      // Only the index is kept; the buffer info is dropped.
      availableOutputs.add(index);
   }

   @Override
   public synchronized void onError(MediaCodec codec, MediaCodec.CodecException e) {
      error = e;
   }

   @Override
   public synchronized void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
      outputFormat = format;
   }
}
