package app.logging;

/** How much the beacon library logs. */
public enum LogLevel {
    NONE, VERBOSE
}
