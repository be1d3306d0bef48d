/*
 * Holds what is needed to put one work item in the foreground: its spec, the updater, a Request
 * carrying its UUID, and the future that will deliver its ForegroundInfo. run only registers a
 * kind 6 TaskRunner as a listener on that future. The real work therefore happens when the future
 * completes, on the completing thread, or at once if it has already completed. result is this
 * task's own future.
 */
package app.workutil;

import android.content.Context;
import app.dispatch2.TaskRunner;
import app.future.ResultFuture;
import java.util.UUID;
import work.WorkSpecEntry;

/** Puts an expedited worker in the foreground once its ForegroundInfo arrives. */
public final class NotificationWork implements Runnable {
   public static final String TAG = "WM-WorkForegroundRunnab";
   public final ResultFuture result = new ResultFuture();
   public final WorkSpecEntry workSpec;
   public final ForegroundUpdater updater;
   public final Context context;
   public final Request request;
   public final ResultFuture foregroundInfo;

   public NotificationWork(Context context, WorkSpecEntry workSpec, UUID id, ForegroundUpdater updater, ResultFuture foregroundInfo) {
      this.context = context;
      this.workSpec = workSpec;
      this.request = new Request(new Spec(id));
      this.updater = updater;
      this.foregroundInfo = foregroundInfo;
   }

   @Override
   public void run() {
      foregroundInfo.addListener(new TaskRunner(6, this, foregroundInfo));
   }

   public static final class Request {
      public final Spec spec;

      Request(Spec spec) {
         this.spec = spec;
      }
   }

   public static final class Spec {
      public final UUID uuid;

      Spec(UUID uuid) {
         this.uuid = uuid;
      }
   }
}
