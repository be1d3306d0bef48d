/*
 * Once removal of the old fences reports back, whatever its result, passes the stored request to
 * the client's addGeofences, so adding always follows removal.
 */
package work;

import com.google.android.gms.internal.location.zzct;
import com.pelteno.insider.GeofenceRemovalListener;
import geofence.GeofenceRequest;

/** Adds the request's fences once the old ones were removed. */
public final class ClientRequestCallback implements GeofenceRemovalListener {
    public final zzct client;
    public final GeofenceRequest request;

    public ClientRequestCallback(zzct client, GeofenceRequest request, int mode, boolean retried) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void onRemoved(Object result) {
        client.addGeofences(request);
    }
}
