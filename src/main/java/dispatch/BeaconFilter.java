package dispatch;

import app.beacon.Beacon2;

/** Keeps extra-data frames out of ranging: they return null, other beacons pass unchanged. */
public final class BeaconFilter {
   public Beacon2 filter(Beacon2 beacon) {
      return beacon.isExtraBeaconData() ? null : beacon;
   }
}
