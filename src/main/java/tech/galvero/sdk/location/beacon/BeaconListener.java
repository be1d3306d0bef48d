package tech.galvero.sdk.location.beacon;

import java.util.Collection;

/** Receives the beacons of each ranging cycle, nearest first. */
public interface BeaconListener {
    void onScan(Collection<Beacon> beacons);
}
