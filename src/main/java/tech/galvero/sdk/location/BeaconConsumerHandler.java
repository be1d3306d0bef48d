/*
 * Configures the beacon library and starts monitoring and ranging a region when the beacon service
 * connects. The caller must fill the public fields (manager, log, region, options) before
 * onBeaconConsumerConnect runs. The first connection applies debug logging and scan timings from
 * the options, and every connection ends in startMonitoringRegion.
 */
package tech.galvero.sdk.location;

import app.beacon.BeaconManager;
import app.beacon.Region;

import app.logging.LogLevel;
import logging.BeaconLogger;

import android.content.Context;
import android.os.RemoteException;

public final class BeaconConsumerHandler {
    public BeaconManager beaconManager;
    public LogManager logManager;
    public Region region;

    public ZaptSDKOptions options;
    public Context context;
    /**
     * Static, so it is shared by all handlers: once any handler has connected, later connections
     * skip reconfiguration and only restart monitoring.
     */
    public static Boolean consumerConnected = false;

    public final void onBeaconConsumerConnect() {
        logManager.d("tech.galvero.sdk", "BEACON CONSUMER CONNECTED");

        if(consumerConnected) {
            startMonitoringRegion();
            return;
        }

        consumerConnected = true;

        if(this.options.getDebug()) {
            BeaconLogger.level = LogLevel.VERBOSE;
            BeaconLogger.verbose = true;
        }
        else {
            BeaconLogger.level = LogLevel.NONE;
            BeaconLogger.verbose = false;
        }
        // Timings are copied from the options only here, so options changed after the first
        // connection do not reach the beacon manager through this class.
        BeaconManager.setRegionExitPeriod(this.options.getExitPeriod());
        beaconManager.setForegroundScanPeriod(this.options.getForegroundScanPeriod());
        beaconManager.setForegroundBetweenScanPeriod(this.options.getForegroundBetweenScanPeriod());
        beaconManager.setBackgroundScanPeriod(this.options.getBackgroundScanPeriod());
        beaconManager.setBackgroundBetweenScanPeriod(this.options.getBackgroundBetweenScanPeriod());
        BeaconManager.setUseTrackingCache(true);
        beaconManager.setMaxTrackingAge(5000);
        startMonitoringRegion();
        this.logManager.d("tech.galvero.sdk.ZaptSDK", "Initialized successfully Zapt SDK");
    }

    public final void startMonitoringRegion() {
        logManager.d("tech.galvero.sdk", "starting monitoring region");
        // If starting monitoring throws, ranging is not started either; the error is logged and
        // not rethrown.
        try {
            beaconManager.startMonitoringBeaconsInRegion(region);
            beaconManager.startRangingBeaconsInRegion(region);
            logManager.d("tech.galvero.sdk", "started monitoring beacons in region " + region);
        } catch (RemoteException e) {
            logManager.e("tech.galvero.sdk", "Error monitoring region", e);
        }
    }
}
