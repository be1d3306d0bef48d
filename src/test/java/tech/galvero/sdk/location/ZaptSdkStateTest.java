/*
 * Robolectric tests of SDK state. They cover ZaptUserInfo committed to and recovered from
 * SharedPreferences, the rule by which ZaptSDKOptions derives its sync interval, and a WebView
 * beacon listener that receives scans as JavaScript. Each test first clears the SDK singletons and
 * gives ZaptUserInfo a LogManager holding fresh options.
 */
package tech.galvero.sdk.location;

import android.content.Context;
import android.webkit.WebView;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tech.galvero.sdk.location.beacon.Beacon;
import tech.galvero.sdk.location.beacon.BeaconListener;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** User info kept in SharedPreferences and the sync interval rule; beacons reach a web page. */
@RunWith(RobolectricTestRunner.class)
public class ZaptSdkStateTest {
    private static final String UUID = "0428c59e-25b7-4e9d-b3cd-d126a46e6e9d";
    private final Context context = RuntimeEnvironment.getApplication();
    private LogManager log;

    @Before
    public void reset() throws Exception {
        // Fresh options keep an earlier test's flags out of ZaptUserInfo's logging.
        SdkState.reset(context);
        log = new LogManager();
        log.options = new ZaptSDKOptions();
        ZaptUserInfo.setLogManager(log);
    }

    @Test
    public void userInfoIsCommittedRecoveredAndCleared() {
        ZaptUserInfo user = new ZaptUserInfo(context);
        user.setVisitableId("mall-9");
        user.setUserName("Ana");
        user.getData().put("tier", "gold");
        user.commit();

        // recover reads the committed record back from preferences into a new object.
        ZaptUserInfo back = ZaptUserInfo.recover(context, log);
        assertEquals(SdkState.ANDROID_ID, back.getUserId());
        assertEquals(user.getDeviceId(), back.getDeviceId());
        assertEquals("mall-9", back.getVisitableId());
        assertEquals("Ana", back.getUserName());
        assertEquals(Collections.singletonMap("tier", "gold"), back.getData());
        // getInstance sees the same stored name.
        assertEquals("Ana", ZaptUserInfo.getInstance(context).getUserName());

        user.clear();
        // After clear, recover finds no record and returns null.
        assertNull(ZaptUserInfo.recover(context, log));
        assertNull(user.getUserName());
        assertTrue(user.getData().isEmpty());
        // clear leaves the visitable id on the in-memory object.
        assertEquals("mall-9", user.getVisitableId());
        // without a visitable id the stored record is still recovered
        ZaptUserInfo named = new ZaptUserInfo(context);
        named.setUserName("Bia");
        named.commit();
        back = ZaptUserInfo.recover(context, log);
        assertEquals("Bia", back.getUserName());
        assertNull(back.getVisitableId());
    }

    @Test
    public void syncIntervalFollowsTheDisableFlags() {
        ZaptSDKOptions options = new ZaptSDKOptions();
        // The default is 900; with positioning syncing disabled it becomes 27000, and an explicit
        // value overrides both.
        assertEquals(900, options.getSyncInterval());
        options.setDisableSyncingForPositioning(true);
        assertEquals(27000, options.getSyncInterval());
        options.setSyncInterval(5000);
        assertEquals(5000, options.getSyncInterval());
        ZaptSDKOptions unset = new ZaptSDKOptions();
        unset.setDisableSyncingForPositioning(null);
        // A null positioning flag makes getSyncInterval throw NullPointerException.
        assertThrows(NullPointerException.class, unset::getSyncInterval);
    }

    /**
     * Calls every registered listener directly, bypassing scanning.
     */
    private static void scan(ZaptSDK sdk, Beacon... beacons) {
        for (BeaconListener listener : sdk.getBeaconListeners()) listener.onScan(java.util.Arrays.asList(beacons));
    }

    @Test
    public void webViewClientGetsBeaconsInThePage() {
        ZaptSDK sdk = ZaptSDK.getInstance(context);
        WebView page = new WebView(context);
        sdk.setWebViewClient(page);
        // Setting a WebView client also disables syncing for positioning.
        assertTrue(sdk.getSdkContext().getOptions().getDisableSyncingForPositioning());

        Beacon beacon = new Beacon();
        beacon.setUuid(UUID);
        beacon.setMajor(1);
        beacon.setMinor(2);
        scan(sdk, beacon);
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // A scan reaches the page as onBeaconsFound with a JSON array of beacon objects.
        assertTrue(script, script.startsWith("onBeaconsFound([{") && script.endsWith("}])") && script.contains(UUID));

        // a second view replaces the first in the one listener; an empty scan sends []
        WebView next = new WebView(context);
        sdk.setWebViewClient(next);
        assertEquals(1, sdk.getBeaconListeners().size());
        scan(sdk);
        assertEquals("onBeaconsFound([])", shadowOf(next).getLastEvaluatedJavascript());
        // The first page receives nothing after being replaced.
        assertEquals(script, shadowOf(page).getLastEvaluatedJavascript());
        sdk.setWebViewClient(null);
        // Passing null removes the listener altogether.
        assertTrue(sdk.getBeaconListeners().isEmpty());
    }
}
