package work;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the work that has been started and not yet stopped. */
public class WorkProcessor {
   private final Set<WorkToken> running = new LinkedHashSet<>();

   /** False when this token already runs. */
   public synchronized boolean startWork(WorkToken token) {
      return running.add(token);
   }

   public synchronized boolean isRunning(WorkToken token) {
      return running.contains(token);
   }
}
