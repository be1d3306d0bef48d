/*
 * Looks up, by reflection when the class loads, the two forms of performStopActivity on
 * android.app.ActivityThread and makes them accessible.
 */
package app.activity;

import android.os.IBinder;
import java.lang.reflect.Method;

/** ActivityThread.performStopActivity, with and without its reason argument (null when absent). */
public final class ActivityRecreator {
   public static final Method performStop = find(true);
   public static final Method performStopFallback = find(false);

   private static Method find(boolean withReason) {
      try {
         Class<?> thread = Class.forName("android.app.ActivityThread");
         Method m = withReason
            ? thread.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class)
            : thread.getDeclaredMethod("performStopActivity", IBinder.class, boolean.class);
         m.setAccessible(true);
         return m;
      } catch (Throwable t) {
         return null;
      }
   }
}
