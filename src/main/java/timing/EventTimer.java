package timing;

/** Wall clock time in milliseconds. */
public final class EventTimer {
   public final int kind;

   public EventTimer(int kind) {
      this.kind = kind;
   }

   public long getTime() {
      return System.currentTimeMillis();
   }
}
