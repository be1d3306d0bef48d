package com.pelteno.insider;

/** Listener told when a geofence request completes. */
public interface GeofenceRemovalListener { void a(Object result); }
