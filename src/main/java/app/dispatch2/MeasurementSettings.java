package app.dispatch2;

import java.util.HashMap;

/** Flag values: per-package overrides, else the flag's default. */
public final class MeasurementSettings {
   public final HashMap<String, Object> overrides = new HashMap<>();

   public Object value(String packageName, MeasurementFlag flag) {
      Object v = overrides.get(packageName == null ? flag.name : packageName + ":" + flag.name);
      return v != null ? v : flag.get(null);
   }

   /** The packages that keep the shortest batch-upload latency (comma separated). */
   public String minimumLatencyPackages;

   public long longValue(String packageName, MeasurementFlag flag) {
      return ((Number) value(packageName, flag)).longValue();
   }

   /** Whether backgrounding keeps the session open (no session end on background). */
   public boolean keepSessionOnBackground() {
      return isEnabled(null, MeasurementFlags.keepSessionOnBackground);
   }

   public boolean isEnabled(String packageName, MeasurementFlag flag) {
      return Boolean.TRUE.equals(value(packageName, flag));
   }
}
