package settingsstore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Measurement settings: values by key, grouped by scope. */
public final class SettingsStore {
   public final Map<String, Map<String, String>> valuesByScope = new ConcurrentHashMap<>();
}
