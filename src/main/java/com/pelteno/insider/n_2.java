package com.pelteno.insider;

/** Listener told when a geofence request completes. */
public interface n_2 { void a(Object result); }
