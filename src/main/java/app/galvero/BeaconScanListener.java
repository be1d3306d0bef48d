/*
 * Forwards beacon scan results to a Flutter event stream. ChannelHandler creates one of these per
 * listen, passing the sink it received, and the SDK calls onScan with each batch. onScan gets the
 * app Context through the owner's target. It sends nothing unless this package's process is listed
 * as foreground. Otherwise it turns each Beacon into a map of seven fields and sends the whole
 * list in one success call.
 */
package app.galvero;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.EventChannel.EventSink;

import m4.k;

import tech.galvero.sdk.location.beacon.Beacon;
import tech.galvero.sdk.location.beacon.BeaconListener;

/**
 * Turns each scan batch into a list of plain maps and sends it to the event sink.
 */
public final class BeaconScanListener implements BeaconListener {
    /**
     * Sink that receives one list for each forwarded scan batch.
     */
    public final EventSink callback;
    public final ChannelHandler owner;

    public BeaconScanListener(ChannelHandler channelHandler, EventSink callback) {
        this.owner = channelHandler;
        this.callback = callback;
    }

    @Override
    public void onScan(Collection<Beacon> beacons) {
        // Requires owner.target to be a k whose c holds a Context; any other type fails with
        // ClassCastException.
        final Context context = (Context) ((k) owner.target).c;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // A null process list means no batch is sent for this scan.
        if (runningAppProcesses != null) {
            final String packageName = context.getPackageName();
            // Only report beacons while this app's process is in the foreground.
            for (ActivityManager.RunningAppProcessInfo currentProcess : runningAppProcesses) {
                if (currentProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        currentProcess.processName.equals(packageName)) {
                    List<Map<String, Object>> collBeacon = new ArrayList<Map<String, Object>>();
                    // A null batch still sends an empty list while the app is in the foreground.
                    if (beacons != null) {
                        for (Beacon beacon : beacons) {
                            Map<String, Object> mapBeacon = new HashMap<String, Object>();
                            mapBeacon.put("uuid", beacon.getUuid());
                            mapBeacon.put("major", beacon.getMajor());
                            mapBeacon.put("minor", beacon.getMinor());
                            // rssi carries the averaged RSSI and accuracy carries the computed
                            // distance, not single raw readings.
                            mapBeacon.put("rssi", beacon.getAvgRssi());
                            mapBeacon.put("accuracy", beacon.getDistance());
                            mapBeacon.put("txPower", beacon.getTxPower());
                            mapBeacon.put("macAddress", beacon.getMacAddress());
                            collBeacon.add(mapBeacon);
                        }
                    }
                    this.callback.success(collBeacon);
                    // Stops at the first matching process, so one scan batch is never sent twice.
                    break;
                }
            }
        }
    }
}
