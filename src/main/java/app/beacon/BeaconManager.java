package app.beacon;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import logging.Logger2;
import tech.galvero.sdk.location.BeaconSyncMonitoringNotifier;
import tech.galvero.sdk.location.BeaconSyncRangeNotifier;

/**
 * The beacon library's manager, one per process: its consumers, parsers, notifiers, the regions it
 * monitors and ranges, and the scan settings it hands to the scanning service.
 */
public class BeaconManager {
    /** Message to the scanning service carrying the scan settings. */
    public static final int MSG_SET_SCAN_PERIODS = 6;
    private static BeaconManager instance;
    private static long regionExitPeriod = 10000L;
    private static boolean useTrackingCache;

    /** The application context. */
    public final Context a;
    /** Bound consumers and their service connections. */
    public final Map b = new ConcurrentHashMap<>();
    /** The scanning service, once bound. */
    public Messenger c;
    /** Whether scheduled scan jobs were chosen when the service connected. */
    public Boolean l;
    /** Scan with scheduled jobs instead of the bound service. */
    public boolean m;
    /** The foreground service notification and its id. */
    public Notification n;
    public int o = -1;

    private final CopyOnWriteArrayList<BeaconParser> beaconParsers = new CopyOnWriteArrayList<>();
    public final Set<BeaconSyncRangeNotifier> rangingNotifiers = new CopyOnWriteArraySet<>();
    public final Set<BeaconSyncMonitoringNotifier> monitoringNotifiers = new CopyOnWriteArraySet<>();
    public final Map<Region, RegionLiveDataHolder> regionObservers = new ConcurrentHashMap<>();
    public final Set<Region> rangedRegions = new CopyOnWriteArraySet<>();
    public final Set<Region> monitoredRegions = new CopyOnWriteArraySet<>();
    public long foregroundScanPeriod = 1100L;
    public long foregroundBetweenScanPeriod;
    public long backgroundScanPeriod = 10000L;
    public long backgroundBetweenScanPeriod = 300000L;
    public int maxTrackingAge = 10000;
    public boolean backgroundMode;

    private BeaconManager(Context context) {
        this.a = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BeaconManager getInstance(Context context) {
        if (instance == null) instance = new BeaconManager(context);
        return instance;
    }

    public static void setRegionExitPeriod(long period) {
        regionExitPeriod = period;
    }

    public static long getRegionExitPeriod() {
        return regionExitPeriod;
    }

    public static void setUseTrackingCache(boolean use) {
        useTrackingCache = use;
    }

    /** The parsers used for every scan record. */
    public CopyOnWriteArrayList<BeaconParser> f() {
        return beaconParsers;
    }

    /** Whether a consumer is bound and its scanning runs. */
    public boolean h() {
        return !b.isEmpty() && (m || c != null);
    }

    /** Whether scanning runs in another process than the app's. */
    public boolean d() {
        return false;
    }

    /** Whether the device has Bluetooth LE. */
    public boolean i() {
        return a.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void addRangeNotifier(BeaconSyncRangeNotifier notifier) {
        if (notifier != null) rangingNotifiers.add(notifier);
    }

    public Collection<Region> getRangedRegions() {
        return rangedRegions;
    }

    public void setForegroundScanPeriod(long period) {
        foregroundScanPeriod = period;
    }

    public void setForegroundBetweenScanPeriod(long period) {
        foregroundBetweenScanPeriod = period;
    }

    public void setBackgroundScanPeriod(long period) {
        backgroundScanPeriod = period;
    }

    public void setBackgroundBetweenScanPeriod(long period) {
        backgroundBetweenScanPeriod = period;
    }

    public void setMaxTrackingAge(int age) {
        maxTrackingAge = age;
    }

    /** Applies the scan settings: sends them to the scanning service when it is bound. */
    public void c() {
        Logger2.debug("BeaconManager", "Applying settings: background %s", backgroundMode);
        if (c == null) return;
        Bundle settings = new Bundle();
        settings.putLong("scanPeriod", backgroundMode ? backgroundScanPeriod : foregroundScanPeriod);
        settings.putLong("betweenScanPeriod", backgroundMode ? backgroundBetweenScanPeriod : foregroundBetweenScanPeriod);
        settings.putBoolean("backgroundFlag", backgroundMode);
        Message message = Message.obtain(null, MSG_SET_SCAN_PERIODS);
        message.setData(settings);
        try {
            c.send(message);
        } catch (RemoteException | NullPointerException e) {
            Logger2.error("BeaconManager", "Failed to send scan settings: %s", e);
        }
    }

    public void startMonitoringBeaconsInRegion(Region region) throws RemoteException {
        Logger2.debug("BeaconManager", "API startMonitoringBeaconsInRegion %s", region);
        monitoredRegions.add(region);
        c();
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        Logger2.debug("BeaconManager", "API startRangingBeacons %s", region);
        rangedRegions.add(region);
        c();
    }

    /** Stops monitoring the region. */
    public void p(Region region) throws RemoteException {
        monitoredRegions.remove(region);
        c();
    }

    /** Stops ranging the region. */
    public void q(Region region) throws RemoteException {
        rangedRegions.remove(region);
        c();
    }

    /** Unbinds a consumer; the service connection goes once the consumer was bound to it. */
    public void r(Object consumer) {
        ConnectionEntry entry = (ConnectionEntry) b.remove(consumer);
        if (entry == null) {
            Logger2.debug("BeaconManager", "This consumer is not bound to: %s", consumer);
            return;
        }
        if (!m && entry.connection != null) a.unbindService(entry.connection);
        if (b.isEmpty()) c = null;
    }

    /** Disables foreground service scanning. */
    public void e() {
        if (h()) throw new IllegalStateException("May not be called after consumers are already bound");
        n = null;
        o = -1;
    }

    /** Background mode: the background scan periods apply. */
    public void k(boolean background) {
        if (background != backgroundMode) {
            backgroundMode = background;
            c();
        }
    }
}
