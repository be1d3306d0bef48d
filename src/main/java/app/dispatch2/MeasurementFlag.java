package app.dispatch2;

/** A named measurement flag with its default value; get(null) gives the default. */
public final class MeasurementFlag {
   public final String name;
   public final Object defaultValue;

   public MeasurementFlag(String name, Object defaultValue) {
      this.name = name;
      this.defaultValue = defaultValue;
   }

   public Object get(Object override) {
      return override != null ? override : defaultValue;
   }
}
