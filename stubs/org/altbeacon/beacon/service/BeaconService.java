// Stand-in for the beacon library's scanning service and the device's Bluetooth LE radio: a run
// feeds it scan records, which go through the app's own parsing, ranging and monitoring pipeline; at
// the end of each scan cycle it reports ranging and monitoring results to the app's beacon intent
// handler. Each binding starts a new scanning state.
package org.altbeacon.beacon.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.SystemClock;

import app.async.tasks.BackgroundTask;
import app.async.tasks.DistanceModelCalculator;
import app.beacon.Beacon2;
import app.beacon.BeaconManager;
import app.beacon.Region;
import app.beacon2.BeaconEventHandler;
import app.bridge.TaggedWrapper;
import app.dispatch.BeaconScanner;
import app.dispatch.RangeNotifier;
import app.dispatch.ScanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BeaconService extends Service {
    static BeaconScanner scanner = newScanner();

    private static BeaconScanner newScanner() {
        BeaconScanner scanner = new BeaconScanner();
        scanner.executor = Runnable::run;
        return scanner;
    }

    @Override
    public IBinder onBind(Intent intent) {
        scanner = newScanner();
        // The app's messages (scan periods) take no effect on the stand-in's radio.
        return new Messenger(new Handler(Looper.getMainLooper(), message -> true)).getBinder();
    }

    /** One advertisement the radio received: the sender's address, its rssi and the raw scan record. */
    public static synchronized void onScanRecord(Context context, String address, int rssi, byte[] scanRecord) {
        BeaconManager manager = BeaconManager.getInstance(context);
        if (Beacon2.distanceCalculator == null) {
            // The scanning service starts the app's distance model: a saved one, then the latest download.
            Beacon2.distanceCalculator = new DistanceModelCalculator(context, BackgroundTask.DISTANCE_CONFIG_URL);
            Beacon2.distanceCalculator.requestModelUpdate("beacon-scanner");
        }
        scanner.beaconParsers.addAll(manager.getBeaconParsers());
        for (Region region : manager.rangedRegions) scanner.rangedRegions.putIfAbsent(region, new RangeNotifier());
        scanner.rangeTracker.setMonitoredRegions(manager.monitoredRegions);
        scanner.process(new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), rssi, scanRecord,
                SystemClock.elapsedRealtime()));
    }

    /**
     * The end of a scan cycle: each ranged region gets the beacons seen in it; the app's range
     * tracker tells which monitored regions were entered or left.
     */
    public static synchronized void endCycle(Context context) {
        BeaconManager manager = BeaconManager.getInstance(context);
        for (Region region : manager.monitoredRegions) {
            Boolean inside = scanner.rangeTracker.checkInside(region, BeaconManager.getRegionExitPeriod());
            if (inside != null) deliver(context, "monitoringData", monitoring(region, inside));
        }
        for (Map.Entry<Region, RangeNotifier> entry : new HashMap<>(scanner.rangedRegions).entrySet()) {
            ArrayList<Beacon2> beacons = entry.getValue().finalizeBeacons();
            if (manager.rangedRegions.contains(entry.getKey())) {
                deliver(context, "rangingData", new TaggedWrapper(beacons, entry.getKey()).getMetadata());
            }
        }
        scanner.startScan();
    }

    private static Bundle monitoring(Region region, boolean isInside) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        bundle.putBoolean("inside", isInside);
        return bundle;
    }

    private static void deliver(Context context, String key, Bundle data) {
        Intent intent = new Intent();
        intent.putExtra(key, data);
        BeaconEventHandler.Companion.handleBeaconIntent(context, intent);
    }
}
