package appcore;

import java.util.HashMap;
import java.util.Map;

/** A named app instance; one per name, made on first use. */
public final class AppInstance {
   private static final Map<String, AppInstance> instances = new HashMap<>();
   public final String name;

   private AppInstance(String name) {
      this.name = name;
   }

   public static synchronized AppInstance forName(String name) {
      AppInstance instance = instances.get(name);
      if (instance == null) instances.put(name, instance = new AppInstance(name));
      return instance;
   }
}
