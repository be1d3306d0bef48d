/*
 * Moves one work item to the foreground. Unless the future is already cancelled, it stores the
 * ForegroundInfo under the work id in the updater's map, posts the notification through
 * NotificationManager, and completes the future with null. Any throwable along the way, including
 * one from notify, fails the future instead.
 */
package app.tasks;

import android.app.NotificationManager;
import android.content.Context;
import app.future.ResultFuture;
import app.worker.ForegroundInfo;
import app.workutil.ForegroundUpdater;
import java.util.UUID;

/** Records the work's foreground notification, posts it, then completes the future. */
public final class SetForegroundRunnable implements Runnable {
   private final ForegroundUpdater updater;
   private final ResultFuture future;
   private final UUID id;
   private final ForegroundInfo info;
   private final Context context;
   public final int kind;

   public SetForegroundRunnable(ForegroundUpdater updater, ResultFuture future, UUID id, ForegroundInfo info, Context context, int kind) {
      this.updater = updater;
      this.future = future;
      this.id = id;
      this.info = info;
      this.context = context;
      this.kind = kind;
   }

   @Override
   public void run() {
      try {
         // A cancelled future is left untouched: nothing is stored or posted.
         if (future.isCancelled()) return;
         // The write holds the map's own monitor, since the HashMap has no locking of its own.
         synchronized (updater.foregrounds) {
            updater.foregrounds.put(id, info);
         }
         NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         nm.notify(info.notificationId, info.notification);
         future.set(null);
      } catch (Throwable t) {
         future.setException(t);
      }
   }
}
