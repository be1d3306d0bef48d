/*
 * Pairs a notification with the id it is posted under; posting again with that id replaces it.
 */
package app.worker;

import android.app.Notification;

/** The notification a foreground worker shows. */
public final class ForegroundInfo {
   public final int notificationId;
   public final Notification notification;

   public ForegroundInfo(int notificationId, Notification notification) {
      this.notificationId = notificationId;
      this.notification = notification;
   }
}
