/*
 * Callable that fetches the settings JSON with a GET to the loader's URL and parses the body as
 * UTF-8. Status 200 to 203 counts as success; any other status, and any I/O or parse error, yields
 * null after logging. The connection is disconnected on every path through the try.
 */
package crashutil;

import android.util.Log;
import app.bridge.TaggedWrapper;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import org.json.JSONObject;
import settingsload.SettingsLoader;

/** Kind 4: fetches the settings JSON from the owner's loader; null when the fetch fails. */
public final class SettingsCall implements Callable<JSONObject> {
   private final TaggedWrapper owner;
   private final int kind;

   public SettingsCall(TaggedWrapper owner, int kind) {
      this.owner = owner;
      this.kind = kind;
   }

   @Override
   public JSONObject call() {
      // The owner's primary object must be a SettingsLoader; this cast sits outside the try, so a
      // mismatch throws instead of returning null.
      SettingsLoader loader = (SettingsLoader) owner.getPrimary();
      HttpURLConnection connection = null;
      try {
         connection = (HttpURLConnection) new URL(loader.settingsUrl).openConnection();
         connection.setRequestProperty("Accept", "application/json");
         int code = connection.getResponseCode();
         if (code != 200 && code != 201 && code != 202 && code != 203) {
            Log.e("FirebaseCrashlytics", "Settings request failed; (status: " + code + ")");
            return null;
         }
         ByteArrayOutputStream body = new ByteArrayOutputStream();
         try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
               body.write(buffer, 0, n);
            }
         }
         return new JSONObject(body.toString("UTF-8"));
      } catch (Exception e) {
         Log.e("FirebaseCrashlytics", "Settings request failed.", e);
         return null;
      } finally {
         if (connection != null) {
            connection.disconnect();
         }
      }
   }
}
