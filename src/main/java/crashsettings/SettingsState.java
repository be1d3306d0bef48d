/*
 * Holds what the crash reporter needs to obtain its settings: a parser, a cache file holder, the
 * install identity and a context, plus two atomic slots. current keeps the settings in use;
 * pending starts with a fresh completion source, so it is not null after construction.
 */
package crashsettings;

import android.content.Context;
import android.util.Log;
import appsettings.AppSettings;
import com.google.android.gms.tasks.TaskCompletionSource;
import holder.CalculatorHolder;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import parsing.SettingsParser;
import settingsdata.InstallIdentity;

/** The crash reporter's settings: parser, cache file, identity, current settings and the pending wait for them. */
public final class SettingsState {
   public final SettingsParser parser;
   public final CalculatorHolder cacheFile;
   public final InstallIdentity identity;
   public final Context context;
   public final AtomicReference<AppSettings> current = new AtomicReference<>();
   public final AtomicReference<TaskCompletionSource<AppSettings>> pending = new AtomicReference<>(new TaskCompletionSource<>());

   public SettingsState(SettingsParser parser, CalculatorHolder cacheFile, InstallIdentity identity, Context context) {
      this.parser = parser;
      this.cacheFile = cacheFile;
      this.identity = identity;
      this.context = context;
   }

   /**
    * The JSON is turned into text only when debug logging is enabled for the tag.
    */
   public static void logJson(JSONObject json, String message) {
      if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
         Log.d("FirebaseCrashlytics", message + json.toString());
      }
   }
}
