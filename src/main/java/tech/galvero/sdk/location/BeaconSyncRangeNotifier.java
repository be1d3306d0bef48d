/*
 * Handles each ranging result from the beacon scanner. It watches for runs of empty scans and
 * restarts Bluetooth, and it passes beacons matching the default region and a fixed UUID to the
 * registered listeners. Each such scan also becomes a JSON message in a shared buffer. The buffer
 * is enqueued on the HTTP service once it outgrows the configured size or the sync interval has
 * passed, with a separate wait while the SDK runs in background. getInstance must come first,
 * since it creates the single shared object and fills in its options, logger, HTTP service and
 * user info; flush forces the next send.
 */
package tech.galvero.sdk.location;

import app.beacon.BeaconManager;
import app.beacon.Beacon2;
import app.beacon.Region;

import util.IndexedComparator;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.galvero.sdk.location.beacon.Beacon;
import tech.galvero.sdk.location.beacon.BeaconListener;

public class BeaconSyncRangeNotifier  {
    public static BeaconSyncRangeNotifier instance;

    public ZaptSDKOptions options;
    public RequestEnqueuer httpService;
    public LogManager logManager;

    public ZaptUserInfo userInfo;

    public Context context;

    public ZaptSDK zaptSDK;


    /**
     * Set true after a send. The next buffered message first replaces the buffer with an empty
     * one, so sent messages are dropped only when new data arrives.
     */
    public boolean buffering;

    /**
     * Time of the last send in epoch milliseconds; flush sets it to 0 to force the next send.
     */
    public Long lastSyncTime;

    /**
     * Pending sync messages, one JSON object per processed scan.
     */
    public JSONArray buffer;

    /* Variables for Bluetooth restart feature. */
    public int missedScans;
    /**
     * Set when a Bluetooth restart has started and cleared by the next scan with beacons, so a run
     * of empty scans triggers at most one restart.
     */
    public boolean analysingBluetooth;
    /**
     * Number of empty scans counted before a restart. Once the counter has reached 36, the next
     * empty scan, the 37th in a row, calls BluetoothManager.restart.
     */
    private final static int SCANS_BEFORE_RESTART_BLUETOOTH = 36;


    @Keep
    public static BeaconSyncRangeNotifier getInstance(Context context) {
        // The object is created on the first call; later calls return it unchanged, whatever
        // context they pass.
        if (instance == null) {
            BeaconSyncRangeNotifier notifier = new BeaconSyncRangeNotifier();
            notifier.buffering = false;
            /* Variables for Bluetooth restart feature. */
            notifier.missedScans = 0;
            notifier.analysingBluetooth = false;
            notifier.context = context;

            BeaconManager.getInstance(context);
            notifier.buffering = false;
            notifier.buffer = new JSONArray();

            notifier.options = ZaptSDKContext.getInstance(context).getOptions();
            notifier.httpService = ZaptSDKContext.getInstance(context).getHttpService();
            notifier.logManager = ZaptSDKContext.getInstance(context).getLogManager();
            notifier.userInfo = ZaptSDKContext.getInstance(context).getUserInfo();
            // Starting from now means a time-based send waits a full sync interval after creation,
            // unless flush resets it.
            notifier.lastSyncTime = new Date().getTime();
            notifier.zaptSDK = ZaptSDK.getInstance(context);
            instance = notifier;
        }

        return instance;
    }

    public final void onRangedBeacons(Collection<Beacon2> beacons, app.beacon.Region region) {
        // Nothing below runs without a visitable id, not even the missed-scan counting.
        String visitableId = zaptSDK.getVisitableId();
        logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "didRangeBeaconsInRegion called");
        if (visitableId != null) {
            // Any beacon at all, from any region, resets the missed-scan count and re-arms the
            // restart.
            if(beacons != null && beacons.size() > 0){
                logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Medic - beacon found");
                this.missedScans = 0;
                this.analysingBluetooth = false;
            }else{
                if(missedScans >= SCANS_BEFORE_RESTART_BLUETOOTH){
                    if(!analysingBluetooth){
                        this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Medic - analysing bluetooth");
                        this.analysingBluetooth = true;
                        BluetoothManager.restart(context);
                    }
                }else{
                    this.missedScans++;
                    this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Medic - No beacon found. Incrementing "+missedScans);
                }
            }
            // Only the default region is processed further, and only beacons whose first
            // identifier equals a fixed UUID after lower-casing. All other beacons are dropped.
            if ("tech.galvero.sdk.location.DefaultBeaconRegion".equals(region.uniqueId) &&
                    beacons != null && beacons.size() > 0) {
                List<Beacon2> correctBeacons = new ArrayList<>();
                for (Beacon2 beacon : beacons) {
                    if (beacon.identifiers.get(0) != null) {
                        if (beacon.identifiers.get(0) != null &&
                                beacon.identifiers.get(0).toString().toLowerCase().equals("0428c59e-25b7-4e9d-b3cd-d126a46e6e9d")) {
                            correctBeacons.add(beacon);
                        }
                    }
                }
                if (correctBeacons.size() != 0) {
                    this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "notifyBeacons");
                    Set<BeaconListener> listeners = zaptSDK.getBeaconListeners();
                    // Listeners receive every matching scan, even when the background check below
                    // then skips syncing.
                    if (listeners != null && listeners.size() > 0) {
                        List<Beacon> scanBeacons = new ArrayList<>();
                        for (Beacon2 rangedBeacon : correctBeacons) {
                            Beacon scanBeacon = new Beacon();
                            scanBeacon.setUuid(rangedBeacon.identifiers.get(0).toString());
                            scanBeacon.setMajor(rangedBeacon.identifiers.get(1).toInt());
                            scanBeacon.setMinor(rangedBeacon.identifiers.get(2).toInt());
                            // The averaged RSSI is preferred when present; otherwise the raw
                            // reading is used.
                            scanBeacon.setRssi(rangedBeacon.averageRssi != null ? rangedBeacon.averageRssi.intValue() : rangedBeacon.rssi);
                            scanBeacon.setAvgRssi(rangedBeacon.averageRssi != null ? rangedBeacon.averageRssi : rangedBeacon.rssi);
                            scanBeacon.setName(rangedBeacon.name);
                            scanBeacon.setTxPower(rangedBeacon.txPower);
                            scanBeacon.setDistance(rangedBeacon.getDistance());
                            scanBeacon.setMacAddress(rangedBeacon.macAddress);
                            scanBeacons.add(scanBeacon);
                        }
                        Collections.sort(scanBeacons, new IndexedComparator(5));
                        for (BeaconListener listener : listeners) {
                            listener.onScan(scanBeacons);
                        }
                    }

                    boolean alreadyRunningInBackground;
                    if(this.zaptSDK.isRunningInBackground == Boolean.TRUE){
                        alreadyRunningInBackground = true;
                    }else{
                        alreadyRunningInBackground = false;
                    }


                    long now = new Date().getTime();
                    // The condition reduces to this: running in background and less than the
                    // background sync interval since the last send. In foreground the method never
                    // returns here.
                    if (alreadyRunningInBackground &&
                            (!alreadyRunningInBackground || (now - lastSyncTime < this.options.getSyncIntervalInBackground()))) {
                        this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Not syncing because it is in background and is not time yet");
                        return;
                    }

                    // Buffer updates and sends run under this object's monitor.
                    synchronized (this) {
                        boolean disableSyncingForAnalytics = this.options.getDisableSyncingForAnalytics() == true;
                        boolean disableSyncingForPositioning = this.options.getDisableSyncingForPositioning() == true;
                        // Sync is skipped only when both analytics and positioning are disabled.
                        // With just one of them disabled, the scan is still sent and carries both
                        // flags.
                        boolean existsDisabledFlags = disableSyncingForAnalytics && disableSyncingForPositioning;

                        boolean disabledSync = this.options.getDisableSyncing() == true;
                        // Always true here, because correctBeacons was checked to be non-empty
                        // above.
                        boolean existsBeacons = correctBeacons.size() > 0;

                        // Each scan is buffered; the buffer is sent below once it is large enough
                        // or the sync interval has passed.
                        if (!existsDisabledFlags && !disabledSync && existsBeacons) {
                            this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "RangeNotifier total beacons found: " + correctBeacons.size());
                            List<Beacon2> filteredBeaconsFound = new ArrayList<>(correctBeacons);
                            try {
                                // If the comparator throws, the error is logged and the list keeps
                                // its scan order, so index 0 is then just the first matching
                                // beacon.
                                Collections.sort(filteredBeaconsFound, new IndexedComparator(6));
                            } catch (Exception e) {
                                this.logManager.e("tech.galvero.sdk.BeaconSyncRangeNotifier", "Error when sorting: ", e);
                            }
                            // Index 0 always exists because at least one matching beacon is
                            // present; it is used only for the log line below.
                            Beacon2 nearestBeacon = filteredBeaconsFound.get(0);

                            this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Nearest beacon: " + nearestBeacon.identifiers.get(1) + "_" + nearestBeacon.identifiers.get(2) + ", distance: " + (nearestBeacon.getDistance()));
                            try {
                                JSONArray beaconsJSONArray = new JSONArray();
                                for (Beacon2 beacon : filteredBeaconsFound) {
                                    beaconsJSONArray.put(beaconToJson(beacon));
                                }
                                JSONObject measurement = new JSONObject();
                                measurement.put("beacons", beaconsJSONArray);

                                // BUILD MESSAGE
                                JSONObject message = new JSONObject();
                                message.put("measurements", measurement);
                                message.put("context", "sdk");
                                message.put("visitableId", this.zaptSDK.getVisitableId());
                                message.put("disableSyncingForPositioning", this.options.getDisableSyncingForPositioning());
                                message.put("disableSyncingForAnalytics", this.options.getDisableSyncingForAnalytics());

                                String currentUserId = userInfo.getUserId();
                                String currentUserName = userInfo.getUserName();
                                String currentDevice = userInfo.getDeviceId();
                                Map<String, String> userCategories = userInfo.getData();
                                // Failures while adding user fields are logged, and the message is
                                // still buffered with whatever was already added.
                                try {
                                    if (currentUserId != null) {
                                        message.put("userId", currentUserId);
                                    }

                                    if (currentUserName != null) {
                                        message.put("userName", currentUserName);
                                    }

                                    if (currentDevice != null) {
                                        message.put("device", currentDevice);
                                    }

                                    // The timestamp is taken when the message is built, in epoch
                                    // milliseconds.
                                    message.put("timestamp", new Date().getTime());

                                    if (userCategories != null) {
                                        JSONObject jsonUserCategories = new JSONObject();
                                        for (String key: userCategories.keySet()) {
                                            jsonUserCategories.put(key, userCategories.get(key));
                                        }
                                        message.put("userCategories", jsonUserCategories);
                                    }

                                } catch (Exception e) {
                                    this.logManager.e("tech.galvero.sdk.BeaconSyncRangeNotifier", "exception", e);
                                }

                                if(buffering){
                                    if(buffer.length() > 0){
                                        // RESET BUFFER
                                        synchronized (this) {
                                            this.buffer = new JSONArray("[]");
                                            this.buffering = false;

                                            this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Resetting buffer");
                                        }
                                    }
                                }

                                this.buffer.put(message);

                                long currentTime = new Date().getTime();
                                long elapsedTimeFromLastSync = currentTime - lastSyncTime;
                                this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Interval from last time sent: " + elapsedTimeFromLastSync);
                                long sendInterval = this.options.getSyncInterval();
                                this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Sync interval: " + sendInterval);
                                // Sends when the buffer exceeds the configured size or the
                                // interval has elapsed. For example, with a buffer size of 5 the
                                // sixth buffered message triggers a send.
                                if(this.buffer.length() > this.options.getBufferSize() || elapsedTimeFromLastSync >= sendInterval){
                                    this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier","Sending beacon signals to Acme server");

                                    this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Buffer size " + this.buffer.length());
                                    // A single message is posted as a bare object to the object
                                    // endpoint; two or more go as the whole array to the array
                                    // endpoint.
                                    if (this.buffer.length() == 1) {
                                        JSONObject object = this.buffer.getJSONObject(0);
                                        RequestEnqueuer.logManager.d("tech.galvero.sdk.HTTPService", "Sending rangingRequest ");
                                        this.httpService.enqueue("https://backend.example/publish?format=jsonobj", null, object);
                                    } else {
                                        RequestEnqueuer.logManager.d("tech.galvero.sdk.HTTPService", "Sending rangingRequest ");
                                        this.httpService.enqueue("https://backend.example/publish?format=array", this.buffer, null);
                                    }

                                    // After enqueueing, the clock restarts and buffering is set,
                                    // so the next message replaces the sent batch.
                                    this.lastSyncTime = new Date().getTime();
                                    this.buffering = true;
                                } else {
                                    this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier","Not sending. Adding to buffer");
                                }
                            } catch (JSONException e) {
                                // A JSON error while building messages or reading the buffer skips
                                // this send and leaves lastSyncTime unchanged.
                                this.logManager.e("tech.galvero.sdk.BeaconSyncRangeNotifier", "Error when sending beacon signals to Acme server", e);
                            }
                        } else if (this.options.getDisableSyncing()) {
                            this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Disabled sync");
                        } else {
                            // Also reached when both the analytics and positioning flags are
                            // disabled, so that case is logged as no beacon found.
                            this.logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "No beacon found");
                        }
                    }
                }
            }
        } else {
            logManager.e("tech.galvero.sdk.BeaconSyncRangeNotifier", "VisitableId is null");
        }
    }

    /**
     * Zeroing lastSyncTime makes the elapsed time exceed any sync interval, so the next processed
     * scan sends, even in background.
     */
    @Keep
    public void flush() {
        logManager.d("tech.galvero.sdk.BeaconSyncRangeNotifier", "Flush - marking to sync data in the next cycle");
        this.lastSyncTime = 0l;
    }

    /**
     * Converts one beacon for the sync payload. Unlike the listener objects, major and minor are
     * written as strings. On a JSON error the partly filled object is still returned.
     */
    public final JSONObject beaconToJson(Beacon2 beacon) {
        JSONObject beaconObject = new JSONObject();
        try {
            beaconObject.put("uuid", beacon.identifiers.get(0).toString());
            beaconObject.put("major", beacon.identifiers.get(1).toString());
            beaconObject.put("minor", beacon.identifiers.get(2).toString());
            beaconObject.put("rssi", beacon.averageRssi != null ? beacon.averageRssi : beacon.rssi);
            beaconObject.put("accuracy", beacon.getDistance());
        } catch (JSONException e) {
            logManager.e("tech.galvero.sdk.BeaconSyncRangeNotifier",
                    "Error when tried to build JSON body to request to Acme server", e);
        }

        return beaconObject;
    }

    /**
     * Any two BeaconSyncRangeNotifier objects compare equal, whatever their fields hold.
     */
    @Override
    public final boolean equals(Object object) {
        return object instanceof BeaconSyncRangeNotifier;
    }

}
