package app.dispatch;

import app.beacon.Beacon2;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Range state of one ranged region: beacons seen this cycle (a newer detection replaces an equal one) with their rssi samples. */
public final class RangeNotifier {
   private final LinkedHashMap<Beacon2, ArrayList<Integer>> tracked = new LinkedHashMap<>();

   public synchronized void addBeacon(Beacon2 beacon) {
      ArrayList<Integer> rssiSamples = tracked.remove(beacon);
      if (rssiSamples == null) rssiSamples = new ArrayList<>();
      rssiSamples.add(beacon.rssi);
      tracked.put(beacon, rssiSamples);
   }

   /** The beacons seen since the last call, each with the mean of its rssi samples; the state starts empty again. */
   public synchronized ArrayList<Beacon2> finalizeBeacons() {
      ArrayList<Beacon2> out = new ArrayList<>();
      for (Map.Entry<Beacon2, ArrayList<Integer>> entry : tracked.entrySet()) {
         double sum = 0;
         for (int rssi : entry.getValue()) sum += rssi;
         entry.getKey().averageRssi = sum / entry.getValue().size();
         out.add(entry.getKey());
      }
      tracked.clear();
      return out;
   }
}
