package com.pelteno.insider;

/** Listener told when a geofence request completes. */
public interface GeofenceRemovalListener { void onRemoved(Object result); }
