/*
 * Reacts to region entry events by starting beacon ranging for one fixed region. Only a region
 * whose first identifier equals the fixed UUID qualifies. That entry lazily builds the shared
 * CacheStorage holder from the SDK context, then uses its context and log manager to get the
 * beacon manager, attach the singleton range notifier and start ranging. Other regions are only
 * logged.
 */
package tech.galvero.sdk.location;

import app.beacon.BeaconManager;
import app.beacon.Identifier;
import app.beacon.Region;

import android.content.Context;
import android.os.RemoteException;

import app.common.CacheStorage;

public final class BeaconSyncMonitoringNotifier {
    public static BeaconSyncMonitoringNotifier instance;

    public Context context;
    public RequestEnqueuer requestEnqueuer;
    public LogManager logManager;
    public ZaptUserInfo userInfo;

    /**
     * Any two instances compare equal, since only the type is checked.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof BeaconSyncMonitoringNotifier;
    }

    public final void onEnterRegion(Region region) {
        logManager.d("tech.galvero.sdk.BeaconSyncMonitoringNotifier", "Entered in a region of beacons: " + region);
        // The null check guards the toString call; a region without a first identifier is only
        // logged.
        if(region.getIdentifier(0) != null && region.getIdentifier(0).toString().equals("0428c59e-25b7-4e9d-b3cd-d126a46e6e9d")) {
            logManager.d("tech.galvero.sdk.BeaconSyncMonitoringNotifier", "Entered in a region of beacons from Zapt. Start ranging now!");

            // Lazily create the shared ranging helper
            if (CacheStorage.instance == null) {
                CacheStorage storage = new CacheStorage(10);
                storage.context = this.context;
                storage.logManager = ZaptSDKContext.getInstance(this.context).getLogManager();
                ZaptSDKContext.getInstance(this.context).getOptions();
                CacheStorage.instance = storage;
            }
            // When the holder already exists, its stored context is used rather than this
            // notifier's context.
            CacheStorage storage = CacheStorage.instance;
            LogManager rangingLogManager = (LogManager) storage.logManager;
            rangingLogManager.d("tech.galvero.sdk", "starting looking for tags BLE (ranging)");
            Context rangingContext = (Context) storage.context;
            BeaconManager beaconManager = BeaconManager.getInstance(rangingContext);
            Region zaptRegion = new Region(Identifier.parse("0428c59e-25b7-4e9d-b3cd-d126a46e6e9d"));
            BeaconSyncRangeNotifier rangeNotifier = BeaconSyncRangeNotifier.getInstance(rangingContext);
            rangingLogManager.d("tech.galvero.sdk", "set range notifier");
            // Entering the region again while it is already being ranged skips this block, so the
            // notifier is not added a second time and ranging is not restarted.
            if (!beaconManager.getRangedRegions().contains(zaptRegion)) {
                beaconManager.addRangeNotifier(rangeNotifier);
                try {
                    beaconManager.startRangingBeaconsInRegion(zaptRegion);
                    rangingLogManager.d("tech.galvero.sdk", "started ranging beacons in region");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    rangingLogManager.e("tech.galvero.sdk", "Error ranging region", e);
                }
            }
        }
    }
}
