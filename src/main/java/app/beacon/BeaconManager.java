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
import logging.BeaconLogger;
import tech.galvero.sdk.location.BeaconConsumerHandler;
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
    public final Context context;
    /** Bound consumers and their service connections. */
    public final Map<BeaconConsumerHandler, ConnectionEntry> consumers = new ConcurrentHashMap<>();
    /** The scanning service, once bound. */
    public Messenger serviceMessenger;
    /** Whether the scanner runs in the app's process; false once the scanning service connects. */
    public Boolean scannerInSameProcess;
    /** Scan with scheduled jobs instead of the bound service. */
    public boolean scheduledScanJobsEnabled;
    /** The foreground service notification and its id. */
    public Notification foregroundServiceNotification;
    public int foregroundServiceNotificationId = -1;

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
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
    public CopyOnWriteArrayList<BeaconParser> getBeaconParsers() {
        return beaconParsers;
    }

    /** Whether a consumer is bound and its scanning runs. */
    public boolean isAnyConsumerBound() {
        return !consumers.isEmpty() && (scheduledScanJobsEnabled || serviceMessenger != null);
    }

    /** Whether scanning runs in another process than the app's. */
    public boolean isScannerInDifferentProcess() {
        return false;
    }

    /** Whether the device has Bluetooth LE. */
    public boolean isBleAvailable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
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
    public void applySettings() {
        BeaconLogger.debug("BeaconManager", "Applying settings: background %s", backgroundMode);
        if (serviceMessenger == null) return;
        Bundle settings = new Bundle();
        settings.putLong("scanPeriod", backgroundMode ? backgroundScanPeriod : foregroundScanPeriod);
        settings.putLong("betweenScanPeriod", backgroundMode ? backgroundBetweenScanPeriod : foregroundBetweenScanPeriod);
        settings.putBoolean("backgroundFlag", backgroundMode);
        Message message = Message.obtain(null, MSG_SET_SCAN_PERIODS);
        message.setData(settings);
        try {
            serviceMessenger.send(message);
        } catch (RemoteException | NullPointerException e) {
            BeaconLogger.error("BeaconManager", "Failed to send scan settings: %s", e);
        }
    }

    public void startMonitoringBeaconsInRegion(Region region) throws RemoteException {
        BeaconLogger.debug("BeaconManager", "API startMonitoringBeaconsInRegion %s", region);
        monitoredRegions.add(region);
        applySettings();
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        BeaconLogger.debug("BeaconManager", "API startRangingBeacons %s", region);
        rangedRegions.add(region);
        applySettings();
    }

    /** Stops monitoring the region. */
    public void stopMonitoringBeaconsInRegion(Region region) throws RemoteException {
        monitoredRegions.remove(region);
        applySettings();
    }

    /** Stops ranging the region. */
    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        rangedRegions.remove(region);
        applySettings();
    }

    /** Unbinds a consumer; the service connection goes once the consumer was bound to it. */
    public void unbind(Object consumer) {
        ConnectionEntry entry = consumers.remove(consumer);
        if (entry == null) {
            BeaconLogger.debug("BeaconManager", "This consumer is not bound to: %s", consumer);
            return;
        }
        if (!scheduledScanJobsEnabled && entry.connection != null) context.unbindService(entry.connection);
        if (consumers.isEmpty()) serviceMessenger = null;
    }

    /** Disables foreground service scanning. */
    public void disableForegroundServiceScanning() {
        if (isAnyConsumerBound()) throw new IllegalStateException("May not be called after consumers are already bound");
        foregroundServiceNotification = null;
        foregroundServiceNotificationId = -1;
    }

    /** Background mode: the background scan periods apply. */
    public void setBackgroundMode(boolean background) {
        if (background != backgroundMode) {
            backgroundMode = background;
            applySettings();
        }
    }
}
