package settingsload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads crash reporting settings from settingsUrl on its worker's thread. */
public final class SettingsLoader {
   public static final class Worker {
      public final ExecutorService executor = Executors.newSingleThreadExecutor();
   }

   public final String settingsUrl;
   public final Worker worker = new Worker();

   public SettingsLoader(String settingsUrl) {
      this.settingsUrl = settingsUrl;
   }
}
