package app.beacon;

import java.io.Serializable;

/** A beacon region (minimal, made by tagged for TaggedWrapper; beacon: extend it in place). */
public class Region implements Serializable {
    /** Identifiers (uuid, major, minor); a missing one reads as null. */
    public final java.util.List<Object> identifiers = new java.util.ArrayList<>();

    /** Every identifier the region sets must equal the beacon's at the same index. */
    public boolean matchesBeacon(Beacon2 beacon) {
        for (int i = 0; i < identifiers.size(); i++) {
            Object id = identifiers.get(i);
            if (id == null) continue;
            if (i >= beacon.identifiers.size() || !String.valueOf(id).equalsIgnoreCase(String.valueOf(beacon.identifiers.get(i)))) return false;
        }
        return true;
    }

    public Object getIdentifier(int i) {
        return i < identifiers.size() ? identifiers.get(i) : null;
    }
}
