/*
 * Keeps one process-wide map from each region to its monitoring entry, created lazily by
 * getInstance; addRegion installs a fresh entry per region.
 */
package app.dispatch;

import android.content.Context;
import app.beacon.Region;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Monitoring state of every region seen, one store per process. */
public final class RegionStateStore {
    private static RegionStateStore instance;
    public final Map<Region, RegionEntry> states = new ConcurrentHashMap<>();

    public static synchronized RegionStateStore getInstance(Context context) {
        if (instance == null) instance = new RegionStateStore();
        return instance;
    }

    /**
     * An equal region's earlier entry is replaced, so its inside flag and last-seen time start
     * over.
     */
    public RegionEntry addRegion(Region region, RegionEntryDefault callback) {
        RegionEntry entry = new RegionEntry();
        states.put(region, entry);
        return entry;
    }
}
