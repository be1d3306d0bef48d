package app.beacon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** A beacon region: a unique id and the identifiers a beacon must match (a null one matches any). */
public class Region implements Serializable {
    public final String uniqueId;
    /** Identifiers (uuid, major, minor); a missing one reads as null. */
    public final List<Identifier> identifiers;

    /** The SDK's default region, matching every beacon with this first identifier. */
    public Region(Identifier id1) {
        this("tech.galvero.sdk.location.DefaultBeaconRegion", id1);
    }

    public Region(String uniqueId, Identifier... identifiers) {
        this.uniqueId = uniqueId;
        this.identifiers = new ArrayList<>(Arrays.asList(identifiers));
    }

    /** Every identifier the region sets must equal the beacon's at the same index. */
    public boolean matchesBeacon(Beacon2 beacon) {
        for (int i = 0; i < identifiers.size(); i++) {
            Identifier id = identifiers.get(i);
            if (id == null) continue;
            if (i >= beacon.identifiers.size() || !id.equals(beacon.identifiers.get(i))) return false;
        }
        return true;
    }

    public Identifier getIdentifier(int i) {
        return i < identifiers.size() ? identifiers.get(i) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).uniqueId.equals(uniqueId) && ((Region) o).identifiers.equals(identifiers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uniqueId, identifiers);
    }

    @Override
    public String toString() {
        return uniqueId + " " + identifiers;
    }
}
