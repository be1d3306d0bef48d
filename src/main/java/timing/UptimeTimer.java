package timing;

import android.os.SystemClock;

/** Time since boot in milliseconds. */
public final class UptimeTimer {
   public final int kind;

   public UptimeTimer(int kind) {
      this.kind = kind;
   }

   public long getTime() {
      return SystemClock.elapsedRealtime();
   }
}
