/*
 * Drives the zapt_sdk_flutter method channel of a freshly built activity's engine: each call is
 * encoded with the shared codec and dispatched, then the reply envelope is decoded, so each
 * assertion sees what a Dart caller would get. Effects are then checked on the SDK singleton, its
 * options and the stored user info. Robolectric shadows are used to check permission requests and
 * alert dialogs. In each test, SDK state is reset before the activity is built, so settings from
 * one test do not carry into the next.
 */
package app.galvero;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import com.valderio.riomarsalvadorshopping.MainActivity;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import channel.MethodCall;
import channels.CallCodec;
import tech.galvero.sdk.location.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The zapt_sdk_flutter channel calls; map link; permission requests and the Bluetooth check. */
@RunWith(RobolectricTestRunner.class)
public class ZaptSdkPluginTest {
    /**
     * Expected map link prefix; the placeId value is appended directly after it.
     */
    private static final String MAP = "https://app.maps.example/#/map?placeId=";
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Reset first, so the activity's plugin registers against a clean SDK state.
        SdkState.reset(context);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ByteBuffer send(String method, Object args) {
        // The reply is read right after dispatch, so only a synchronous reply is seen; it stays
        // null when the handler does not answer.
        ByteBuffer[] reply = new ByteBuffer[1];
        activity.flutterEngine.dispatcher.dispatch("zapt_sdk_flutter",
                CallCodec.shared.encodeMethodCall(new MethodCall(method, args)), r -> reply[0] = (ByteBuffer) r);
        return reply[0];
    }

    private Object call(String method, Object args) {
        // Returns the result of a success envelope; for an error envelope the decode throws
        // IllegalStateException, which callRules relies on.
        return CallCodec.shared.decodeEnvelope(send(method, args));
    }

    private ZaptSDK sdk() {
        return ZaptSDK.getInstance(context);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Takes alternating keys and values. An odd count fails on the missing value, and a
        // repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    @Test
    public void settingsCallsReachTheSdk() {
        assertEquals(true, call("setDebug", true));
        assertEquals(true, ZaptSDKOptions.getInstance().getDebug());
        assertEquals(true, call("setVisitable", "mall-3"));
        assertEquals("mall-3", sdk().getVisitableId());
        // The visitable id is also persisted: user info recovered through the SDK's log manager
        // reads it back.
        assertEquals("mall-3", ZaptUserInfo.recover(context, sdk().getSdkContext().getLogManager()).getVisitableId());
        assertEquals(true, call("setDisableSyncingForPositioning", true));
        assertEquals(true, call("setDisableSyncingForAnalytics", true));
        assertEquals(Integer.MAX_VALUE, ZaptSDKOptions.getInstance().getSyncInterval());
        sdk().addBeaconListener(beacons -> { });
        // removeLocationListener clears even a beacon listener added directly on the SDK.
        assertEquals(true, call("removeLocationListener", null));
        assertTrue(sdk().getBeaconListeners().isEmpty());
    }

    @Test
    public void callRules() {
        // startNavigation gets no reply at all.
        assertNull(send("startNavigation", null));
        // a null id changes nothing but still answers true
        call("setVisitable", "mall-1");
        assertEquals(true, call("setVisitable", null));
        assertEquals("mall-1", sdk().getVisitableId());
        // a null debug flag throws out of the handler: an error envelope, no result
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> call("setDebug", null));
        // The error envelope's message carries the name of the exception thrown in the handler,
        // and debug keeps its reset default of false.
        assertTrue(error.getMessage(), error.getMessage().contains("NullPointerException"));
        assertEquals(false, ZaptSDKOptions.getInstance().getDebug());
    }

    @Test
    public void mapLinkCarriesUserAndOptions() {
        // Link layout is the prefix, then placeId, then &userId= with the device id, then
        // &key=value for each option. For example, p1 with floor 2 gives
        // ...p1&userId=<id>&floor=2, and empty options add nothing.
        assertEquals(MAP + "p1&userId=" + SdkState.ANDROID_ID + "&floor=2",
                call("getMapLink", map("placeId", "p1", "options", map("floor", "2"))));
        assertEquals(MAP + "p2&userId=" + SdkState.ANDROID_ID, call("getMapLink", map("placeId", "p2", "options", map())));
        // An empty placeId yields an empty string whatever the options; a missing placeId with
        // null options ends in an error envelope.
        assertEquals("", call("getMapLink", map("placeId", "", "options", map("floor", "2"))));
        assertThrows(IllegalStateException.class, () -> call("getMapLink", map("options", null)));
    }

    @Test
    public void permissionRequestsAndDialogs() {
        assertEquals(true, call("requestPermissions", null));
        // With nothing granted, fine location is asked for first and Bluetooth scan second.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        String[] fineAndBackground = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        call("requestPermissionsBackground", null);
        assertArrayEquals(fineAndBackground, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // fine location alone: Bluetooth scan is still asked for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        call("requestPermissions", null);
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        // fine location held, no rationale: the "not granted" dialog, all default texts without titleAlert; closing it asks for background location
        call("requestPermissionsBackground", map("titleNoGranted", "ignored"));
        AlertDialog notGranted = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Funcionalidade limitada sem a permiss\u00e3o de localiza\u00e7\u00e3o", shadowOf(notGranted).getTitle().toString());
        notGranted.dismiss();
        // The dismiss listener is posted rather than called inline, so the looper must be idled
        // before the new request is recorded.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(fineAndBackground, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // with a rationale: the explanation dialog with the given texts; closing it asks for background location
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION, true);
        // Captured to show that showing the explanation dialog requests nothing by itself; only
        // its dismissal does.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        call("requestPermissionsBackground", map("titleAlert", "Location", "messageAlert", "Always, please"));
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location", shadowOf(explain).getTitle().toString());
        assertEquals("Always, please", shadowOf(explain).getMessage().toString());
        assertSame(before, shadowOf(activity).getLastRequestedPermission());
        explain.dismiss();
        ShadowLooper.idleMainLooper();
        assertNotSame(before, shadowOf(activity).getLastRequestedPermission());
        assertArrayEquals(fineAndBackground, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void verifyBluetoothWarnsWhenOffOrMissing() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Bluetooth LE is present but the adapter is off. With a null title, the default
        // not-enabled title is shown alongside the given message.
        shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(false);
        sdk().verifyBluetooth(null, "Turn it on");
        ShadowAlertDialog off = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Bluetooth n\u00e3o est\u00e1 ativado", off.getTitle().toString());
        assertEquals("Turn it on", off.getMessage().toString());

        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Without Bluetooth LE, the not-available title is shown even though a title is passed.
        sdk().verifyBluetooth("T", "M");
        assertEquals("Bluetooth n\u00e3o est\u00e1 dispon\u00edvel", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
