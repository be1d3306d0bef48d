package work;

import com.google.android.gms.internal.location.zzct;
import com.pelteno.insider.n_2;
import geofence.GeofenceRequest;

/**
 * Runs the next geofence call once the previous one succeeded. Mode 24 adds the request's fences
 * after the old ones were removed.
 */
public final class ClientRequestCallback implements n_2 {
    public final zzct client;
    public final GeofenceRequest request;
    public final int mode;
    public final boolean retried;

    public ClientRequestCallback(zzct client, GeofenceRequest request, int mode, boolean retried) {
        this.client = client;
        this.request = request;
        this.mode = mode;
        this.retried = retried;
    }

    @Override
    public void a(Object result) {
        if (mode == 24) client.addGeofences(request);
    }
}
