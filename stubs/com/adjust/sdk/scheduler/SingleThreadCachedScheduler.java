// Stand-in for the Adjust SDK's single-thread scheduler: tasks run one at a time in order.
package com.adjust.sdk.scheduler;

import android.util.Log;
import app.dispatch2.TaskRunner;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadCachedScheduler {
   public final List<Runnable> queue = new ArrayList<>();
   public boolean isThreadProcessing;
   public boolean isTeardown;
   private final ExecutorService executor;

   public SingleThreadCachedScheduler(String name) {
      executor = Executors.newSingleThreadExecutor(r -> new Thread(r, name));
   }

   /** Runs at once when the thread is idle, else after the queued tasks. */
   public void submit(Runnable task) {
      synchronized (queue) {
         if (isTeardown) {
            return;
         }
         if (isThreadProcessing) {
            queue.add(task);
            return;
         }
         isThreadProcessing = true;
      }
      executor.execute(new TaskRunner(17, this, task));
   }

   public void tryExecuteRunnable(Runnable task) {
      try {
         if (!isTeardown) {
            task.run();
         }
      } catch (Throwable t) {
         Log.w("Adjust", "Execution failed: " + t.getMessage());
      }
   }

   public void teardown() {
      synchronized (queue) {
         isTeardown = true;
         queue.clear();
      }
      executor.shutdown();
   }
}
