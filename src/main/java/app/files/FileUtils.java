package app.files;

import app.pending.PendingResult;
import java.io.File;
import java.util.concurrent.ExecutionException;

public final class FileUtils {
   /** Deletes everything inside dir (the directory itself stays). */
   public static void deleteRecursively(File dir) {
      File[] children = dir.listFiles();
      if (children == null) return;
      for (File child : children) {
         if (child.isDirectory()) deleteRecursively(child);
         child.delete();
      }
   }

   /** The result of a future that must already be done; waits through interrupts. */
   public static Object awaitResult(PendingResult result) throws ExecutionException {
      if (!result.isDone()) {
         throw new IllegalStateException("Future was expected to be done: " + result);
      }
      boolean interrupted = false;
      try {
         while (true) {
            try {
               return result.get();
            } catch (InterruptedException e) {
               interrupted = true;
            }
         }
      } finally {
         if (interrupted) Thread.currentThread().interrupt();
      }
   }
}
