/*
 * Collects a geofence's id, transition types, circle, expiry and loitering delay; build checks the
 * two required fields and creates the area.
 */
package geofence;

import com.google.android.gms.internal.location.zzek;

/** Builds a circular geofence. */
public final class GeofenceBuilder {
    public int transitionTypes;
    public long expirationDuration;
    public int loiteringDelay;
    public String requestId;
    private double latitude;
    private double longitude;
    private float radius;

    public void setCircularRegion(double latitude, double longitude, int radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        // The int radius is widened to float.
        this.radius = radius;
    }

    public GeofenceArea build() {
        if (requestId == null) throw new IllegalArgumentException("Request ID not set.");
        if (transitionTypes == 0) throw new IllegalArgumentException("Transitions types not set.");
        // A negative duration stores -1 for no expiry; otherwise it becomes an absolute time, e.g.
        // 60000 at time T gives T+60000.
        long expiration = expirationDuration < 0 ? -1L : System.currentTimeMillis() + expirationDuration;
        return new zzek(requestId, transitionTypes, latitude, longitude, radius, expiration, loiteringDelay);
    }
}
