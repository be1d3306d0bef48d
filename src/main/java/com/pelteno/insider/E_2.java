package com.pelteno.insider;

/** Request kinds sent to the in-app SDK's server. */
public enum E_2 { START, STOP, GEOFENCE_GET, AMPLIFICATION, GDPR_SET, LOGGING, MESSAGE_CENTER }
