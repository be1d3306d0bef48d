// Stand-in for Play services location's geofencing client: it records the registered fences
// (the device's location service is not here).
package com.google.android.gms.internal.location;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import geofence.GeofenceRequest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class zzct {
    public static final Map<String, zzek> registered = new LinkedHashMap<>();
    public final Context context;

    public zzct(Context context) {
        this.context = context;
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (registered) {
            for (String id : requestIds) registered.remove(id);
        }
        // Returns an already completed task, whereas the Play services client completes it after
        // the location service answers.
        return Tasks.forResult(null);
    }

    public Task<Void> addGeofences(GeofenceRequest request) {
        synchronized (registered) {
            for (Object fence : request.geofences) registered.put(((zzek) fence).requestId, (zzek) fence);
        }
        return Tasks.forResult(null);
    }
}
