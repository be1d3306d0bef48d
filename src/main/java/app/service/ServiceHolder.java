package app.service;

/** Holds the service a posted task reports back to. */
public final class ServiceHolder {
   public final Object service;

   public ServiceHolder(Object service) {
      this.service = service;
   }
}
