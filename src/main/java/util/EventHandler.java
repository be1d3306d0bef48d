/*
 * Wraps a Handler bound to the given looper; post queues the task there and returns Handler.post's
 * result.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/** Posts tasks to one looper's thread. */
public final class EventHandler {
   private final Handler handler;

   public EventHandler(Looper looper) {
      this.handler = new Handler(looper);
   }

   public boolean post(Runnable task) {
      return handler.post(task);
   }
}
