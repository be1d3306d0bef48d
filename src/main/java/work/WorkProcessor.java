package work;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the work that has been started and not yet stopped, by work spec id and generation. */
public class WorkProcessor {
   private final Set<WorkGenerationId> running = new LinkedHashSet<>();

   /** False when this work already runs. */
   public synchronized boolean startWork(WorkToken token) {
      return running.add(token.id);
   }

   public synchronized boolean isRunning(WorkToken token) {
      return running.contains(token.id);
   }
}
