package dispatch;

import app.beacon.Beacon2;
import app.beacon.Region;
import android.os.SystemClock;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/** Monitoring state: records when a detected beacon last matched each monitored region, and which regions the device is inside. */
public final class RangeTracker {
   private final HashSet<Region> monitoredRegions = new HashSet<>();
   private final HashMap<Region, Long> lastSeen = new HashMap<>();
   private final HashSet<Region> inside = new HashSet<>();

   /** The regions to monitor now; a region no longer monitored loses its state. */
   public synchronized void setMonitoredRegions(Collection<Region> regions) {
      monitoredRegions.retainAll(regions);
      monitoredRegions.addAll(regions);
      lastSeen.keySet().retainAll(regions);
      inside.retainAll(regions);
   }

   public synchronized void track(Beacon2 beacon) {
      for (Region region : monitoredRegions) {
         if (region.matchesBeacon(beacon)) {
            lastSeen.put(region, SystemClock.elapsedRealtime());
         }
      }
   }

   /**
    * At the end of a scan cycle: TRUE when the region is entered (a matching beacon was seen),
    * FALSE when it is left (none for longer than the exit period), null when nothing changed.
    */
   public synchronized Boolean checkInside(Region region, long exitPeriod) {
      Long seen = lastSeen.get(region);
      if (seen == null) return null;
      if (inside.add(region)) return Boolean.TRUE;
      if (SystemClock.elapsedRealtime() - seen <= exitPeriod) return null;
      inside.remove(region);
      lastSeen.remove(region);
      return Boolean.FALSE;
   }
}
