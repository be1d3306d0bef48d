package app.helpers;

import app.values.ValueHolder;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Merged class. Built from a class name: collects values (tail) and prints "Name{v1, v2}".
 * Built from an executor: a serial task queue, one runner at a time (runningThread), runNext().
 */
public final class ToStringHelper {
   private final String className;
   private final ValueHolder head = new ValueHolder(0);
   public Object tail = head;
   public final AtomicReference<Thread> runningThread = new AtomicReference<>();
   private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
   private final Executor executor;
   private boolean running;

   public ToStringHelper(String className) {
      this.className = className;
      this.executor = null;
   }

   public ToStringHelper(Executor executor) {
      this.className = "TaskQueue";
      this.executor = executor;
   }

   /** Queues a task; it runs after those before it. */
   public void submit(Runnable task) {
      synchronized (tasks) {
         tasks.add(task);
         if (running) return;
         running = true;
      }
      runNext();
   }

   public void runNext() {
      Runnable next;
      synchronized (tasks) {
         next = tasks.poll();
         if (next == null) {
            running = false;
            return;
         }
      }
      executor.execute(new app.dispatch2.TaskRunner(23, next, this));
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder(className).append('{');
      String sep = "";
      for (ValueHolder h = head.next; h != null; h = h.next) {
         sb.append(sep);
         if (h.name != null) sb.append(h.name).append('=');
         sb.append(h.value);
         sep = ", ";
      }
      return sb.append('}').toString();
   }
}
