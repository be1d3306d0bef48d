package geofence;

import java.util.List;

/** The geofences to add, with the initial trigger and a tag. */
public final class GeofenceRequest {
    public final int initialTrigger;
    public final String tag;
    public final List<?> geofences;

    public GeofenceRequest(int initialTrigger, String tag, List<?> geofences) {
        this.initialTrigger = initialTrigger;
        this.tag = tag;
        this.geofences = geofences;
    }
}
