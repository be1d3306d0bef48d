/*
 * Robolectric tests of the beacon flow, with LocalServer acting as the backend and a BeaconService
 * binder supplied for binding. Before each test the BeaconManager, notifier, cache and flag
 * singletons are cleared. started() initializes the SDK through the zapt_sdk_flutter channel and
 * keeps the BeaconManager it binds. The tests then feed scan records through
 * BeaconService.onScanRecord, built by ibeacon, and close each scan cycle with endCycle. They
 * check the bound regions, the order and filtering seen by listeners, the Dart event stream,
 * buffered and sent measurements, the Bluetooth restart after a run of empty scans, and the visit
 * exit.
 */
package tech.galvero.sdk.location;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.*;
import org.altbeacon.beacon.service.BeaconService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import app.beacon.*;
import app.common.CacheStorage;
import app.dispatch.BeaconScanner;
import app.dispatch.RequestDispatcher;
import app.dispatch.ScanResult;
import server.LocalServer;
import tech.galvero.sdk.location.beacon.Beacon;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Initialize through the channel, bind and stop; scan records reach the listeners and the Dart stream; scanning fetches the distance model; measurement sync, Bluetooth restart; region entry and exit. */
@RunWith(RobolectricTestRunner.class)
public class ZaptBeaconFlowTest {
    /**
     * Scan records carrying this uuid match SDK_REGION and reach the listeners; any other uuid is
     * filtered out.
     */
    private static final String SDK_UUID = "0428c59e-25b7-4e9d-b3cd-d126a46e6e9d";
    private static final Region SDK_REGION = new Region(Identifier.parse(SDK_UUID));
    private final Application context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private BeaconManager manager;
    private io.flutter.embedding.engine.FlutterEngine engine;

    /**
     * The singletons are cleared before the server starts, so every test rebuilds its manager,
     * notifiers and cache against this test's application.
     */
    @Before
    public void reset() throws Exception {
        SdkState.reset(context);
        // The instance field is set to null through reflection.
        Field field = BeaconManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        BeaconSyncRangeNotifier.instance = null;
        BeaconSyncMonitoringNotifier.instance = null;
        CacheStorage.instance = null;
        BeaconConsumerHandler.consumerConnected = false;
        BluetoothManager.restarted = false;
        Beacon2.distanceCalculator = null;
        server = LocalServer.start();
        // Clears earlier requests so that server.await only sees this test's traffic.
        server.reset();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // the system hands a bound service's binder to the connection
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, BeaconService.class), new BeaconService().onBind(null));
    }

    /**
     * The long sync interval keeps measurements buffered, not sent, until a test calls the
     * notifier's flush.
     */
    private ZaptSDK started() {
        ZaptSDK sdk = ZaptSDK.getInstance(context);
        sdk.getSdkContext().getOptions().setSyncInterval(3_600_000);
        engine = new io.flutter.embedding.engine.FlutterEngine(context);
        engine.add(new app.galvero.ZaptSdkPlugin());
        Object[] reply = new Object[1];
        engine.dispatcher.dispatch("zapt_sdk_flutter", channels.CallCodec.shared.encodeMethodCall(new channel.MethodCall("initialize", "mall-1")),
                r -> reply[0] = channels.CallCodec.shared.decodeEnvelope((ByteBuffer) r));
        // The initialize call must answer true through the channel.
        assertEquals(true, reply[0]);
        // Idling the main looper lets the service binding finish before the manager is inspected.
        shadowOf(getMainLooper()).idle();
        manager = BeaconManager.getInstance(context);
        return sdk;
    }

    /**
     * Builds a 30-byte record: a fixed 9-byte header, the uuid's 16 bytes (high half first), major
     * 7, the given minor, and a final byte of -59.
     */
    private static byte[] ibeacon(String uuid, int minor) {
        UUID id = UUID.fromString(uuid);
        return ByteBuffer.allocate(30).put(new byte[] {2, 1, 6, 26, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15})
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) 7).putShort((short) minor).put((byte) -59).array();
    }

    /**
     * The i-th rssi gets MAC ...:0(i+1) and minor i+1, e.g. cycle(-70, -60) gives minor 1 at -70
     * and minor 2 at -60, then the cycle is closed.
     */
    private void cycle(int... rssis) {
        for (int i = 0; i < rssis.length; i++) {
            BeaconService.onScanRecord(context, "00:11:22:33:44:0" + (i + 1), rssis[i], ibeacon(SDK_UUID, i + 1));
        }
        BeaconService.endCycle(context);
    }

    @Test
    public void initializeBindsTheServiceAndStartsTheSdkRegion() throws Exception {
        // without Bluetooth LE nothing is bound, yet the SDK counts as initialized
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        ZaptSDK sdk = ZaptSDK.getInstance(context);
        sdk.initialize("mall-0");
        assertTrue(sdk.isInitialized());
        // No consumer is registered, which shows that nothing was bound.
        assertTrue(BeaconManager.getInstance(context).consumers.isEmpty());
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The /initializeSDK request is still sent without Bluetooth LE.
        assertNotNull(server.await("/initializeSDK", 5000));
        server.reset();

        sdk = started();
        assertNotNull(manager.serviceMessenger);
        assertEquals(Collections.singleton(SDK_REGION), manager.monitoredRegions);
        assertEquals(Collections.singleton(SDK_REGION), manager.rangedRegions);
        // The region exit period is set to 20000; the visit test below idles against it.
        assertEquals(20000, BeaconManager.getRegionExitPeriod());
        // The request body is a JSON array of events; its first element is checked.
        JSONObject event = new JSONArray(server.await("/initializeSDK", 5000).body).getJSONObject(0);
        assertEquals("mall-1", event.getString("visitable"));
        assertEquals(SdkState.ANDROID_ID, event.getString("userId"));
        assertEquals(sdk.getSdkContext().getUserInfo().getDeviceId(), event.getString("deviceId"));

        sdk.setBackground(true);
        assertTrue(manager.backgroundMode);
        // the power saver follows the activities, and so does the SDK's background flag
        sdk.enablePowerSaver();
        // Bringing an activity to the foreground turns background mode off.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(manager.backgroundMode);
        assertEquals(Boolean.FALSE, sdk.isRunningInBackground);
        activity.pause().stop();
        assertTrue(manager.backgroundMode);
        assertEquals(Boolean.TRUE, sdk.isRunningInBackground);

        sdk.stop();
        assertFalse(sdk.isInitialized());
        assertFalse(BeaconConsumerHandler.consumerConnected);
        assertTrue(manager.monitoredRegions.isEmpty() && manager.rangedRegions.isEmpty() && manager.consumers.isEmpty());
        assertNull(manager.serviceMessenger);
        // stop() unbinds the single service connection.
        assertEquals(1, shadowOf(context).getUnboundServiceConnections().size());
    }

    @Test
    public void scanRecordsReachEveryListenerNearestFirst() throws Exception {
        ZaptSDK sdk = started();
        List<List<Integer>> first = new ArrayList<>(), second = new ArrayList<>();
        List<Beacon> nearest = new ArrayList<>();
        sdk.addBeaconListener(beacons -> {
            List<Integer> minors = new ArrayList<>();
            for (Beacon b : beacons) minors.add(b.getMinor());
            first.add(minors);
            nearest.add(beacons.iterator().next());
        });
        // Records only how many times it is called.
        sdk.addBeaconListener(beacons -> second.add(null));
        // another region id is ranged but not passed on; the default id with any uuid is, SDK uuid only
        manager.startRangingBeaconsInRegion(new Region("other"));
        manager.startRangingBeaconsInRegion(new Region("tech.galvero.sdk.location.DefaultBeaconRegion"));
        BeaconService.onScanRecord(context, "00:11:22:33:44:03", -80, ibeacon(SDK_UUID, 3));
        BeaconService.onScanRecord(context, "00:11:22:33:44:01", -40, ibeacon("11111111-2222-3333-4444-555555555555", 1));
        BeaconService.onScanRecord(context, "00:11:22:33:44:02", -60, ibeacon(SDK_UUID, 2));
        BeaconService.onScanRecord(context, "00:11:22:33:44:04", -50, new byte[] {2, 1, 6, 3, (byte) 0xff, 0x4c, 0x00});
        BeaconService.endCycle(context);

        // Each listener is called twice in the one cycle, once for SDK_REGION and once for the
        // default region id. Both times it gets minors [2, 3]: the foreign uuid and the truncated
        // record are dropped, and -60 sorts ahead of -80.
        assertEquals(List.of(List.of(2, 3), List.of(2, 3)), first);
        assertEquals(2, second.size());
        // In both calls the first beacon is the strongest SDK beacon, minor 2 at -60 from ...:02,
        // with major 7.
        for (Beacon b : nearest) assertEquals(SDK_UUID + " 7 00:11:22:33:44:02", b.getUuid() + " " + b.getMajor() + " " + b.getMacAddress());
        BeaconService.endCycle(context); // the next cycle starts empty
        // An empty cycle calls no listener.
        assertEquals(2, first.size());
        assertNotNull(server.await("/android-beacon-library/android-distance.json", 5000)); // scanning fetched the distance model
    }

    @Test
    public void addListenerStreamsBeaconMapsToDartWhileInForeground() throws Exception {
        started();
        List<Object> events = new ArrayList<>();
        // Stands in for the Dart side and decodes each event sent on the beacons channel.
        engine.dispatcher.dartHandlers.put("beacons", (message, reply) -> events.add(channels.CallCodec.shared.decodeEnvelope((ByteBuffer) message)));
        // addListener names the event channel, and the listen call then starts the stream on it.
        engine.dispatcher.dispatch("zapt_sdk_flutter", channels.CallCodec.shared.encodeMethodCall(new channel.MethodCall("addListener", "beacons")), reply -> { });
        engine.dispatcher.dispatch("beacons", channels.CallCodec.shared.encodeMethodCall(new channel.MethodCall("listen", null)), reply -> { });
        BeaconService.onScanRecord(context, "00:11:22:33:44:01", -70, ibeacon(SDK_UUID, 1));
        cycle(-60); // the cycle's mean rssi of the one beacon
        assertEquals(1, events.size());
        Map<?, ?> beacon = (Map<?, ?>) ((List<?>) events.get(0)).get(0);
        assertEquals(SDK_UUID, beacon.get("uuid"));
        assertEquals(7, beacon.get("major"));
        // Two readings of the same beacon in one cycle, -70 and -60, are averaged: (-70 + -60) / 2
        // = -65.0.
        assertEquals(-65.0, beacon.get("rssi"));
        assertEquals("00:11:22:33:44:01", beacon.get("macAddress"));

        android.app.ActivityManager.RunningAppProcessInfo background = new android.app.ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
        // Marking the process as cached makes the app look backgrounded, so the next cycle sends
        // no event.
        background.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(context.getSystemService(android.app.ActivityManager.class)).setProcesses(Collections.singletonList(background));
        cycle(-60);
        assertEquals(1, events.size());
    }

    @Test
    public void measurementsArePostedUnlessSyncIsDisabled() throws Exception {
        ZaptSDK sdk = started();
        ZaptSDKOptions options = sdk.getSdkContext().getOptions();
        BeaconSyncRangeNotifier notifier = BeaconSyncRangeNotifier.getInstance(context);
        RequestDispatcher queue = RequestEnqueuer.instance.queue;
        int queued = queue.queued;
        cycle(-60); // within the sync interval: buffered, not sent
        assertEquals(queued, queue.queued);
        // One measurement message is held in the buffer.
        assertEquals(1, notifier.buffer.length());

        // the buffered message goes out with the new one as an array
        notifier.flush();
        cycle(-70, -60);
        // Index 0 holds the buffered message and index 1 the new one.
        JSONObject message = new JSONArray(server.await("/publish?format=array", 5000).body).getJSONObject(1);
        assertEquals("mall-1", message.getString("visitableId"));
        assertEquals(SdkState.ANDROID_ID, message.getString("userId"));
        JSONArray beacons = message.getJSONObject("measurements").getJSONArray("beacons");
        // The -60 beacon, minor 2, is listed first even though it was scanned second.
        assertEquals("2", beacons.getJSONObject(0).getString("minor"));
        assertEquals(-60, beacons.getJSONObject(0).getInt("rssi"));
        // after a send the buffer starts over: one message goes as an object
        notifier.flush();
        cycle(-60);
        assertNotNull(new JSONObject(server.await("/publish?format=jsonobj", 5000).body).getJSONObject("measurements"));

        // one disabled flag still sends; both, or the sync switch, stop it
        options.setDisableSyncingForAnalytics(true);
        queued = queue.queued;
        notifier.flush();
        cycle(-60);
        // Exactly one more request is queued with only analytics syncing disabled.
        assertEquals(queued + 1, queue.queued);
        options.setDisableSyncingForPositioning(true);
        notifier.flush();
        cycle(-60);
        options.setDisableSyncingForPositioning(false);
        options.setDisableSyncingForAnalytics(false);
        options.setDisableSyncing(true);
        cycle(-60);
        // The count stays at queued + 1 across both later cycles.
        assertEquals(queued + 1, queue.queued);

        // 36 empty scans are tolerated; the next power-cycles Bluetooth, once per run of empty scans
        BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        // 36 empty cycles in a row leave the adapter on.
        for (int i = 0; i < 36; i++) BeaconService.endCycle(context);
        assertTrue(adapter.isEnabled());
        BeaconService.endCycle(context);
        // The 37th empty cycle turns the adapter off.
        assertFalse(adapter.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After 2000 ms of looper time the adapter is on again.
        assertTrue(adapter.isEnabled());
        BeaconService.endCycle(context);
        // A further empty cycle in the same run does not restart the adapter again.
        assertTrue(adapter.isEnabled());
        cycle(-60);
        // A cycle with a beacon resets the missed-scan counter and ends the Bluetooth check.
        assertEquals(0, notifier.missedScans);
        assertFalse(notifier.analysingBluetooth);
        org.robolectric.shadows.ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertFalse(BluetoothManager.isEnabled(context)); // no adapter on a device without Bluetooth
    }

    @Test
    public void aFullSetOfSeenPacketsStillFlagsOnlyRepeats() {
        started();
        BeaconScanner scanner = new BeaconScanner();
        // Running tasks on the calling thread lets scanState be checked straight after each
        // process call.
        scanner.executor = Runnable::run;
        scanner.beaconParsers.addAll(manager.getBeaconParsers()); // the SDK's iBeacon parser
        // Fills the deduplicator with 999 distinct 4-byte entries.
        for (int i = 0; i < 999; i++) scanner.packetDeduplicator.seenPackets.add(ByteBuffer.allocate(4).putInt(0, i));
        android.bluetooth.BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        scanner.process(new ScanResult(device, -60, ibeacon(SDK_UUID, 1), 0)); // the 1000th packet
        scanner.process(new ScanResult(device, -60, ibeacon(SDK_UUID, 2), 0));
        // A new packet is not flagged even once the set is full.
        assertFalse(scanner.scanState.duplicatePacketsDetected);
        scanner.process(new ScanResult(device, -60, ibeacon(SDK_UUID, 1), 0));
        // Sending the minor-1 packet again is flagged as a duplicate.
        assertTrue(scanner.scanState.duplicatePacketsDetected);
    }

    @Test
    public void enteringStartsRangingAndLeavingReportsTheVisit() throws Exception {
        started();
        // Left monitoring only, so the next cycle tests whether entering the region starts ranging
        // again.
        manager.stopRangingBeaconsInRegion(SDK_REGION); // monitoring only
        cycle(-60);
        // Entering the region restarted ranging.
        assertEquals(Collections.singleton(SDK_REGION), manager.rangedRegions);

        RequestDispatcher queue = RequestEnqueuer.instance.queue;
        int queued = queue.queued;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20000));
        // Exactly 20000 ms equals the exit period without exceeding it, so no exit is queued.
        BeaconService.endCycle(context); // not longer than the exit period yet
        assertEquals(queued, queue.queued);
        // One more millisecond passes the period, so the next empty cycle reports the exit.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        BeaconService.endCycle(context);
        JSONObject exit = new JSONObject(server.await("/visitExit", 5000).body);
        assertEquals(SDK_UUID, exit.getString("uuid"));
        assertEquals(SdkState.ANDROID_ID, exit.getString("userId"));
        // The exit body uses the key visitabeId.
        assertEquals("mall-1", exit.getString("visitabeId"));
        assertEquals(queued + 1, queue.queued);
    }
}
