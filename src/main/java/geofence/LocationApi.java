package geofence;

/** Version of the location client that the geofence calls go through. */
public final class LocationApi {
    public static final int clientVersion = 1;

    private LocationApi() {
    }
}
