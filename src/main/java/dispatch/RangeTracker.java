package dispatch;

import app.beacon.Beacon2;
import app.beacon.Region;
import android.os.SystemClock;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Consumer;

/** Monitoring state: marks monitored regions matching a detected beacon as inside; entering calls onEnter. */
public final class RangeTracker {
   public final HashSet<Region> monitoredRegions = new HashSet<>();
   public final HashMap<Region, Long> lastSeen = new HashMap<>();
   public Consumer<Region> onEnter;

   public synchronized void track(Beacon2 beacon) {
      for (Region region : monitoredRegions) {
         if (region.matchesBeacon(beacon)) {
            boolean entered = lastSeen.put(region, SystemClock.elapsedRealtime()) == null;
            if (entered && onEnter != null) onEnter.accept(region);
         }
      }
   }
}
