package progressive;

/** Work posted to a loading period's thread: kind 0 finishes preparing. */
public final class PeriodTask implements Runnable {
   private final LoadingPeriod period;
   private final int kind;

   public PeriodTask(LoadingPeriod period, int kind) {
      this.period = period;
      this.kind = kind;
   }

   @Override
   public void run() {
      if (kind == 0) {
         period.maybeFinishPrepare();
      }
   }
}
