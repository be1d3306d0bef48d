package app.dispatch;

/** Monitoring state of one region: inside flag and when it was last seen (elapsed ms). */
public final class RegionEntry {
    public boolean inside;
    public long lastSeen;
    public final RegionEntryDefault callback;

    public RegionEntry(RegionEntryDefault callback) {
        this.callback = callback;
    }
}
