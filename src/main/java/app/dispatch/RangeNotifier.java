package app.dispatch;

import app.beacon.Beacon2;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Range state of one ranged region: beacons seen this cycle (a newer detection replaces an equal one). */
public final class RangeNotifier {
   public final Object callback;
   private final LinkedHashMap<Beacon2, Beacon2> tracked = new LinkedHashMap<>();

   public RangeNotifier(Object callback) {
      this.callback = callback;
   }

   public synchronized void addBeacon(Beacon2 beacon) {
      tracked.remove(beacon);
      tracked.put(beacon, beacon);
   }

   /** The beacons seen since the last call; the state starts empty again. */
   public synchronized ArrayList<Beacon2> finalizeBeacons() {
      ArrayList<Beacon2> out = new ArrayList<>(tracked.values());
      tracked.clear();
      return out;
   }
}
