package jobs;

import work.WorkProcessor;
import work.WorkToken;

/** Starts one work token on the processor, run on the task executor. */
public final class WorkTask implements Runnable {
   private final WorkProcessor processor;
   private final WorkToken token;
   public final boolean inForeground;
   public final int reason;

   public WorkTask(WorkProcessor processor, WorkToken token, boolean inForeground, int reason) {
      this.processor = processor;
      this.token = token;
      this.inForeground = inForeground;
      this.reason = reason;
   }

   @Override
   public void run() {
      processor.startWork(token);
   }
}
