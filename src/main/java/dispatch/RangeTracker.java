package dispatch;

import app.beacon.Beacon2;
import app.beacon.Region;
import android.os.SystemClock;
import java.util.HashMap;
import java.util.HashSet;

/** Monitoring state: records when a detected beacon last matched each monitored region. */
public final class RangeTracker {
   public final HashSet<Region> monitoredRegions = new HashSet<>();
   public final HashMap<Region, Long> lastSeen = new HashMap<>();

   public synchronized void track(Beacon2 beacon) {
      for (Region region : monitoredRegions) {
         if (region.matchesBeacon(beacon)) {
            lastSeen.put(region, SystemClock.elapsedRealtime());
         }
      }
   }
}
