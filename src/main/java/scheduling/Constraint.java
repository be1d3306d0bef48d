package scheduling;

/** Conditions a scheduled upload waits for. */
public enum Constraint { NETWORK_UNMETERED, DEVICE_IDLE, DEVICE_CHARGING }
