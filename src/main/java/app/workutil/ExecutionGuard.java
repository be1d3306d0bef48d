package app.workutil;

import app.dispatch2.TaskRunner;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Serial executor: runs tasks one after another on the backing executor. */
public final class ExecutionGuard implements Executor {
   public final Object lock = new Object();
   private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
   private final Executor backing;
   private Runnable active;

   public ExecutionGuard(Executor backing) {
      this.backing = backing;
   }

   @Override
   public void execute(Runnable command) {
      synchronized (lock) {
         tasks.add(new TaskRunner(5, command, this));
         if (active == null) release();
      }
   }

   /** Starts the next task, if any (called under lock). */
   public void release() {
      active = tasks.poll();
      if (active != null) backing.execute(active);
   }
}
