package com.pelteno.insider;

/** Request kinds sent to the in-app SDK's server. */
public enum RequestType { START, STOP, GEOFENCE_GET, AMPLIFICATION, GDPR_SET, LOGGING, MESSAGE_CENTER }
