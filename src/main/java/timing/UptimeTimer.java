package timing;

/** The transport store's uptime clock. */
public final class UptimeTimer {
   public final int kind;

   public UptimeTimer(int kind) {
      this.kind = kind;
   }
}
