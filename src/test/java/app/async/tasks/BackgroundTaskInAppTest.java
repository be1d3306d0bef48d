/*
 * Tests background work against a local HTTP server. The task in mode 2 posts a local notification
 * from push data, and the task built with an activity posts a JSON body to the geofences endpoint
 * and replaces the saved and registered fence IDs. SessionManager.startSession posts to the
 * session start endpoint and applies the answer to preferences, static log fields, scheduled jobs
 * and work. setUp clears static state that otherwise persists between tests: the log session
 * fields, the registered fence map and the closed in-app list. finish and startSession wait for
 * background threads and then drain the main looper so main-thread callbacks run before any
 * assertion.
 */
package app.async.tasks;

import android.app.*;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.google.android.gms.internal.location.zzct;
import com.google.android.gms.internal.location.zzek;
import com.pelteno.insider.SessionStartReason;
import com.pelteno.insider.InsiderLog;
import com.pelteno.insider.InsiderSdk;
import com.pelteno.insider.SessionManager;
import geofence.GeofenceProvider;
import inapp.InAppManager;
import tech.galvero.sdk.location.ContextHolder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import server.LocalServer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** I3: background tasks 2 (local push), 3 (geofences) and 4 (session start answer). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskInAppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The test reads the same preferences file that the session code writes, which is how most
     * session assertions are made.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("Insider", Context.MODE_PRIVATE);
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server for each test and resets it, so answers and recorded requests do not
        // carry over from an earlier test.
        server = LocalServer.start();
        server.reset();
        InsiderLog.sessionId = null;
        InsiderLog.loggingEnabled = Boolean.FALSE;
        InsiderLog.flushInterval = 60;
        zzct.registered.clear();
        InAppManager.closed.clear();
    }

    /**
     * Registers a package with the shadow package manager so that provider checks in the code
     * under test see it as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Waits up to ten seconds for the task, failing on timeout, and then idles the main looper so
     * posted results are applied.
     */
    private void finish(BackgroundTask task) throws Exception {
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SessionManager startSession(String answer, SessionStartReason reason) throws Exception {
        // A null answer makes the server reply 500 with an empty body, which is how the tests
        // simulate a failed session start.
        server.answer("/api/session/start", answer == null ? 500 : 200, answer == null ? "" : answer);
        SessionManager session = new SessionManager(context);
        InsiderSdk.instance.sessionManager = session;
        session.startSession(reason);
        // Polls for up to 500 rounds of 20 ms, about ten seconds, idling the main looper each
        // round, until the session reports that it has started.
        for (int i = 0; i < 500 && !session.sessionStarted; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(session.sessionStarted);
        return session;
    }

    @Test
    public void localPushIsPostedForGoogleAndOtherProvidersOnly() throws Exception {
        HashMap<String, String> data = new HashMap<>();
        data.put("title", "Sale");
        data.put("message", "50% off");
        data.put("camp_id", "c1");
        data.put("google.to", "someone");
        ContextHolder holder = new ContextHolder();
        holder.context = context;
        // Mode 2 with a context holder and the push data posts a notification whose id is the hash
        // of the campaign id.
        finish((BackgroundTask) new BackgroundTask(holder, data, 2).execute());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification("c1".hashCode());
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("50% off", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent carries a google.to extra that differs from the incoming value.
        assertEquals("insider", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("google.to"));

        manager.cancelAll();
        // Once a second push provider package is installed, the same push posts nothing.
        install("com.huawei.hwid");
        finish((BackgroundTask) new BackgroundTask(holder, data, 2).execute());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void fetchedGeofencesReplaceTheSavedOnes() throws Exception {
        install("com.google.android.gms");
        InsiderSdk.instance.sessionManager = new SessionManager(context);
        // A stale ID is both saved and registered, so the test can check that it is replaced.
        GeofenceProvider.saveGeofenceIds(context, Arrays.asList("old1"));
        zzct.registered.put("old1", null);
        server.answer("/api/geofences", 200, "{\"geofences\":[{\"identifier\":\"g1\",\"latitude\":41.0,\"longitude\":29.0,"
                + "\"radius\":100},{\"identifier\":\"g2\",\"latitude\":41.5,\"longitude\":29.5,\"radius\":50}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject body = new JSONObject().put("insider_id", "U1");
        finish((BackgroundTask) new BackgroundTask(context, activity).execute((Object[]) new JSONObject[] {body}));

        // The request body is exactly the JSON object passed to execute.
        assertEquals(body.toString(), server.await("/api/geofences", 1000).body);
        assertEquals(Arrays.asList("g1", "g2"), GeofenceProvider.loadGeofenceIds(context));
        // Registration order follows the server's list, and old1 is no longer registered.
        assertEquals(Arrays.asList("g1", "g2"), Arrays.asList(zzct.registered.keySet().toArray()));
        zzek fence = zzct.registered.get("g1");
        assertEquals(100f, fence.radius, 0);
        assertEquals(3, fence.transitionTypes);
        // The radius comes from the server answer; the transition types and expiration time are
        // fixed values set by the code under test.
        assertEquals(-1L, fence.expirationTime);
    }

    @Test
    public void geofencesNeedTheGoogleProviderAndAList() throws Exception {
        InsiderSdk.instance.sessionManager = new SessionManager(context);
        GeofenceProvider.saveGeofenceIds(context, Arrays.asList("old1"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject[] body = {new JSONObject()};
        server.answer("/api/geofences", 200, "{\"geofences\":[{\"identifier\":\"g1\",\"latitude\":1,\"longitude\":2,\"radius\":3}]}");
        // The first run has no provider package installed, the second gets an empty list and the
        // third gets a 500.
        finish((BackgroundTask) new BackgroundTask(context, activity).execute((Object[]) body));

        install("com.google.android.gms");
        InsiderSdk.instance.sessionManager = new SessionManager(context);
        server.answer("/api/geofences", 200, "{\"geofences\":[]}");
        finish((BackgroundTask) new BackgroundTask(context, activity).execute((Object[]) body));
        server.answer("/api/geofences", 500, "");
        finish((BackgroundTask) new BackgroundTask(context, activity).execute((Object[]) body));
        int requests = 0;
        for (LocalServer.Request r : server.received()) if (r.path.equals("/api/geofences")) requests++;
        // All three runs still call the endpoint, yet nothing is registered and the saved IDs are
        // left as old1.
        assertEquals(3, requests);
        assertTrue(zzct.registered.isEmpty());
        assertEquals(Arrays.asList("old1"), GeofenceProvider.loadGeofenceIds(context));
    }

    @Test
    public void sessionStartAppliesTheServersAnswer() throws Exception {
        // Seeds a closed in-app entry and an old user ID so the test can check the request carries
        // the old ID and the answer replaces it.
        prefs.edit().putString("insider_closed_inapps", "3").putString("insider_id", "OLD").apply();
        AtomicReference<String> told = new AtomicReference<>();
        // A waiting listener registered before the start is expected to receive the new ID from
        // the answer.
        SessionManager.waitingListeners.add(told::set);
        SessionManager session = startSession("{\"session_id\":\"S9\",\"reset_iid\":false,\"new_id\":\"NEWID\","
                + "\"contents\":[{\"name\":\"banner\",\"value\":\"Hi\"}],\"is_logging_enabled\":true,"
                + "\"log_flush_time_interval\":30,\"amplification\":true,\"inapps\":[{\"inapp_id\":4}]}",
                SessionStartReason.SESSION_START_REQUEST_REASON_APP_OPEN);

        JSONObject request = new JSONObject(server.await("/api/session/start", 1000).body);
        assertEquals("OLD", request.getString("insider_id"));
        assertEquals("app_open", request.getString("reason"));
        // The first session raises the stored session count to 1.
        assertEquals(1, prefs.getInt("insider_session_count", 0));
        assertEquals("S9", InsiderLog.sessionId);
        assertEquals("NEWID", session.user.insiderId());
        assertEquals("NEWID", told.get());
        assertEquals("Hi", session.contentStore.contents.get("banner").getString("value"));
        assertTrue(InsiderLog.loggingEnabled);
        assertEquals(30, InsiderLog.flushInterval);
        assertTrue(prefs.getBoolean("insider_amplification_enabled", false));
        // Besides the log settings and the amplification flag, a successful answer schedules job
        // 1908, clears closed in-apps, hands the in-apps to the manager, stores the latest session
        // data with the new ID and queues one payload work item.
        assertNotNull(context.getSystemService(JobScheduler.class).getPendingJob(1908));
        assertTrue(InAppManager.closed.isEmpty());
        assertEquals(4, session.inAppManager.received.get(0).getInt("inapp_id"));
        assertEquals("NEWID", new JSONObject(prefs.getString("stored_latest_session_data", null)).getString("insider_id"));
        assertEquals(1, androidx.work.impl.WorkManagerImpl.getInstance(context).pending.get("__session_payload_worker").size());
    }

    @Test
    public void disabledFailedFlushAndPartnerSessionStarts() throws Exception {
        // sdk_disabled marks the session disabled, leaves no session ID and makes the SDK
        // singleton inactive.
        SessionManager session = startSession("{\"sdk_disabled\":true,\"session_id\":\"S1\"}", SessionStartReason.SESSION_START_REQUEST_REASON_APP_OPEN);
        assertTrue(session.disabled);
        assertNull(InsiderLog.sessionId);
        assertFalse(InsiderSdk.instance.isActive());

        // A failed start is not disabled: it falls back to a numeric session ID and still stores
        // session data and queues the payload worker.
        session = startSession(null, SessionStartReason.SESSION_START_REQUEST_REASON_APP_OPEN);
        assertFalse(session.disabled);
        assertTrue(InsiderLog.sessionId.matches("\\d+"));
        assertTrue(prefs.contains("stored_latest_session_data"));
        assertNotNull(androidx.work.impl.WorkManagerImpl.getInstance(context).pending.get("__session_payload_worker"));

        // With the flush reason, sdk_disabled does not disable the session, the in-apps go to the
        // ready list and the last stored event is the flush event.
        session = startSession("{\"sdk_disabled\":true,\"inapps\":[{\"inapp_id\":5}]}", SessionStartReason.SESSION_START_REQUEST_REASON_FLUSH);
        assertFalse(session.disabled);
        assertEquals(5, session.inAppManager.ready.get(0).inAppId);
        JSONArray events = new JSONObject(prefs.getString("stored_latest_session_data", null)).getJSONArray("events");
        assertEquals("insider_flush", events.getJSONObject(events.length() - 1).getString("event_name"));

        prefs.edit().putInt("insider_session_count", 5).putBoolean("insider_amplification_enabled", true).apply();
        // Resetting the server makes await return this request rather than an earlier one.
        server.reset();
        startSession("{\"session_id\":\"S2\",\"amplification\":false}", SessionStartReason.SESSION_START_REQUEST_REASON_PARTNER_NAME_CHANGE);
        // A partner name change sets the count to 1 instead of incrementing it from 5, and
        // amplification false overwrites the stored true.
        assertEquals(1, prefs.getInt("insider_session_count", 0));
        assertFalse(prefs.getBoolean("insider_amplification_enabled", true));
        assertEquals("partner_name_change", new JSONObject(server.await("/api/session/start", 1000).body).getString("reason"));
    }
}
