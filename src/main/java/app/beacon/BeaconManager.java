package app.beacon;

import android.content.Context;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import tech.galvero.sdk.location.BeaconSyncMonitoringNotifier;
import tech.galvero.sdk.location.BeaconSyncRangeNotifier;

/** The beacon library's manager, one per process: its notifiers and region observers. */
public class BeaconManager {
    private static BeaconManager instance;

    public final Set<BeaconSyncRangeNotifier> rangingNotifiers = new CopyOnWriteArraySet<>();
    public final Set<BeaconSyncMonitoringNotifier> monitoringNotifiers = new CopyOnWriteArraySet<>();
    public final Map<Region, RegionLiveDataHolder> regionObservers = new ConcurrentHashMap<>();

    public static synchronized BeaconManager getInstance(Context context) {
        if (instance == null) instance = new BeaconManager();
        return instance;
    }
}
