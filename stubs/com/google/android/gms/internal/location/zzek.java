// Stand-in for Play services location's parcelable geofence.
package com.google.android.gms.internal.location;

import geofence.GeofenceArea;

public final class zzek implements GeofenceArea {
    public final String requestId;
    public final int transitionTypes;
    public final double latitude;
    public final double longitude;
    public final float radius;
    public final long expirationTime;
    public final int loiteringDelay;

    public zzek(String requestId, int transitionTypes, double latitude, double longitude, float radius, long expirationTime, int loiteringDelay) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
        this.loiteringDelay = loiteringDelay;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
