package timing;

/** The transport store's wall clock. */
public final class EventTimer {
   public final int kind;

   public EventTimer(int kind) {
      this.kind = kind;
   }
}
