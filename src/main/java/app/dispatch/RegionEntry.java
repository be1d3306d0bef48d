package app.dispatch;

/** Monitoring state of one region: inside flag and when it was last seen (elapsed ms). */
public final class RegionEntry {
    public boolean inside;
    public long lastSeen;
}
