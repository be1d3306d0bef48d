package app.dispatch;

import app.beacon.Beacon2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/** Range state of one ranged region: beacons seen this cycle (a newer detection replaces an equal one) and their rssi samples. */
public final class RangeNotifier {
   public final Object callback;
   private final LinkedHashMap<Beacon2, Beacon2> tracked = new LinkedHashMap<>();
   private final HashMap<Beacon2, ArrayList<Integer>> rssiSamples = new HashMap<>();

   public RangeNotifier(Object callback) {
      this.callback = callback;
   }

   public synchronized void addBeacon(Beacon2 beacon) {
      tracked.remove(beacon);
      tracked.put(beacon, beacon);
      rssiSamples.computeIfAbsent(beacon, b -> new ArrayList<>()).add(beacon.rssi);
   }

   /** The beacons seen since the last call, each with the mean of its rssi samples; the state starts empty again. */
   public synchronized ArrayList<Beacon2> finalizeBeacons() {
      ArrayList<Beacon2> out = new ArrayList<>(tracked.values());
      for (Beacon2 beacon : out) {
         beacon.averageRssi = rssiSamples.get(beacon).stream().mapToInt(Integer::intValue).average().getAsDouble();
      }
      tracked.clear();
      rssiSamples.clear();
      return out;
   }
}
