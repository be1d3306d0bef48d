// Stand-in for the beacon library's scan state: the scan mode and periods a scan
// job runs with, taken from the beacon manager's settings; save() saves it for the next job.
package org.altbeacon.beacon.service;

import android.content.Context;
import android.content.SharedPreferences;

import app.beacon.BeaconManager;

public final class ScanState {
    public final Context context;
    /** Background mode. */
    public boolean backgroundMode;
    public long scanPeriod;
    public long betweenScanPeriod;

    public ScanState(Context context) {
        this.context = context;
    }

    public static ScanState restore(Context context) {
        BeaconManager manager = BeaconManager.getInstance(context);
        ScanState state = new ScanState(context);
        state.backgroundMode = manager.backgroundMode;
        state.scanPeriod = state.backgroundMode ? manager.backgroundScanPeriod : manager.foregroundScanPeriod;
        state.betweenScanPeriod = state.backgroundMode ? manager.backgroundBetweenScanPeriod : manager.foregroundBetweenScanPeriod;
        return state;
    }

    /** Saves the state. */
    public void save() {
        SharedPreferences prefs = context.getSharedPreferences("beacon_scan_state", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("background", backgroundMode).putLong("scanPeriod", scanPeriod)
                .putLong("betweenScanPeriod", betweenScanPeriod).putLong("savedAt", System.currentTimeMillis()).apply();
    }
}
