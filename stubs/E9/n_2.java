// Stand-in for the beacon library's scan state (obfuscated name): the scan mode and periods a scan
// job runs with, taken from the beacon manager's settings; d() saves it for the next job.
package E9;

import android.content.Context;
import android.content.SharedPreferences;

import app.beacon.BeaconManager;

public final class n_2 {
    public final Context context;
    /** Background mode. */
    public boolean i;
    public long scanPeriod;
    public long betweenScanPeriod;

    public n_2(Context context) {
        this.context = context;
    }

    public static n_2 c(Context context) {
        BeaconManager manager = BeaconManager.getInstance(context);
        n_2 state = new n_2(context);
        state.i = manager.backgroundMode;
        state.scanPeriod = state.i ? manager.backgroundScanPeriod : manager.foregroundScanPeriod;
        state.betweenScanPeriod = state.i ? manager.backgroundBetweenScanPeriod : manager.foregroundBetweenScanPeriod;
        return state;
    }

    /** Saves the state. */
    public void d() {
        SharedPreferences prefs = context.getSharedPreferences("beacon_scan_state", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("background", i).putLong("scanPeriod", scanPeriod)
                .putLong("betweenScanPeriod", betweenScanPeriod).putLong("savedAt", System.currentTimeMillis()).apply();
    }
}
