package progressive;

import android.os.Handler;

/** A period loading one progressive stream; prepared once its track formats are known. */
public final class LoadingPeriod {
   public final Handler handler;
   private final Runnable onPrepared;
   public boolean prepared;

   public LoadingPeriod(Handler handler, Runnable onPrepared) {
      this.handler = handler;
      this.onPrepared = onPrepared;
   }

   void maybeFinishPrepare() {
      if (prepared) {
         return;
      }
      prepared = true;
      if (onPrepared != null) {
         onPrepared.run();
      }
   }
}
