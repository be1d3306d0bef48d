/*
 * Closes a stream, ignoring null and logging an IOException instead of throwing it; other
 * exceptions still propagate.
 */
package crashutil;

import android.util.Log;
import java.io.Closeable;
import java.io.IOException;

/** Stream helpers of the crash reporter. */
public final class IoUtil {
   private IoUtil() {
   }

   public static void closeOrLog(Closeable closeable, String message) {
      if (closeable == null) {
         return;
      }
      try {
         closeable.close();
      } catch (IOException e) {
         Log.e("FirebaseCrashlytics", message, e);
      }
   }
}
