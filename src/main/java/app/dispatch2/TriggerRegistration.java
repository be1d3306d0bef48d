package app.dispatch2;

/** One trigger URI to register, with its source id and time. */
public final class TriggerRegistration {
   public final String uri;
   public final int source;
   public final long timestamp;

   public TriggerRegistration(String uri, int source, long timestamp) {
      this.uri = uri;
      this.source = source;
      this.timestamp = timestamp;
   }
}
