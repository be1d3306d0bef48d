package app.workutil;

import app.worker.ForegroundInfo;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Executor;

/** Moves work to the foreground: records each work id's notification, on taskExecutor. */
public final class ForegroundUpdater {
   public final Executor taskExecutor;
   public final HashMap<UUID, ForegroundInfo> foregrounds = new HashMap<>();

   public ForegroundUpdater(Executor taskExecutor) {
      this.taskExecutor = taskExecutor;
   }
}
