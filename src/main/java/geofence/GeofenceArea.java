package geofence;

/** A geofence built by GeofenceBuilder. */
public interface GeofenceArea {
    String getRequestId();
}
