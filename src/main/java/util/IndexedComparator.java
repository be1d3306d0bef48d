package util;

import java.util.Comparator;

import app.beacon.Beacon2;
import tech.galvero.sdk.location.beacon.Beacon;

/** Orders beacons nearest first: kind 5 the SDK's beacons, kind 6 the scanned ones. */
public final class IndexedComparator implements Comparator<Object> {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind == 5) return Double.compare(((Beacon) a).getDistance(), ((Beacon) b).getDistance());
        return Double.compare(((Beacon2) a).getDistance(), ((Beacon2) b).getDistance());
    }
}
