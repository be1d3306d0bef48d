/*
 * Robolectric tests that build W_2 around a web-view task, a string array or a tuple and check its
 * effects: where the web view ends up, frame visibility and window flags, which events land in the
 * stored session data, and what a local server and two callbacks receive. Each test starts from a
 * fresh session manager, preview mode off, and a started activity with one fullscreen in-app whose
 * id is 7 and variant 2.
 */
package androidx.camera.core.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.*;
import callbacks.IdCallback;
import com.pelteno.insider.InsiderSettings;
import com.pelteno.insider.InAppContent;
import com.pelteno.insider.InAppDisplay;
import com.pelteno.insider.InsiderSdk;
import com.pelteno.insider.SessionManager;
import common.Tuple;
import identity.IdentityListener;
import presentation.WebViewTask;
import java.util.ArrayList;
import java.util.List;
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

/** I4: W_2's in-app modes: show/keyboard step, listing page view, web view attach, identity change. */
@RunWith(RobolectricTestRunner.class)
public class InAppStepsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("Insider", Context.MODE_PRIVATE);
    private SessionManager session;
    private Activity activity;
    private InAppDisplay inApp;

    @Before
    public void setUp() throws Exception {
        session = new SessionManager(context);
        // The session manager and preview mode are held in static state, so each test replaces
        // them to keep one test's values from carrying into the next.
        InsiderSdk.instance.sessionManager = session;
        InsiderSettings.previewMode = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        inApp = new InAppDisplay(activity, new InAppContent(new JSONObject().put("inapp_id", 7).put("variant_id", 2).put("fullscreen", true)));
    }

    /**
     * Reads the stored session JSON, falling back to an empty events array when nothing was
     * stored, and returns the event_params of every event whose event_name matches, in stored
     * order.
     */
    private List<JSONObject> events(String name) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray events = new JSONObject(prefs.getString("stored_latest_session_data", "{\"events\":[]}")).getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            if (name.equals(events.getJSONObject(i).getString("event_name"))) found.add(events.getJSONObject(i).getJSONObject("event_params"));
        }
        return found;
    }

    @Test
    public void webViewIsAttachedAndTheShowStepReportsIt() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View web = new View(activity);
        // Only the task built with true is expected to attach; the second call, built with false,
        // must leave the first view in place and the added-view count at one.
        new W_2(new WebViewTask(inApp, true, "t"), 8).addWebViewToSuperview(web);
        new W_2(new WebViewTask(inApp, false, "t"), 8).addWebViewToSuperview(new View(activity));
        assertSame(content, web.getParent());
        assertEquals(1, inApp.addedViews);
        // After attaching, the frame is expected to be still invisible; visibility is checked
        // again after the show steps.
        assertEquals(View.INVISIBLE, inApp.frameView.getVisibility());

        // With preview mode off, the show step is expected to record exactly one inapp_seen event
        // carrying the in-app's id 7 and variant 2.
        new W_2(new WebViewTask(inApp, true, "t"), 8).a();
        List<JSONObject> seen = events("inapp_seen");
        assertEquals(1, seen.size());
        assertEquals(7, seen.get(0).getInt("inapp_id"));
        assertEquals(2, seen.get(0).getInt("variant_id"));

        // In preview mode a further show step must add no second inapp_seen event, yet the frame
        // must be visible and the window fullscreen, matching the in-app built with fullscreen
        // true.
        InsiderSettings.previewMode = true;
        new W_2(new WebViewTask(inApp, true, "t"), 8).a();
        assertEquals(1, events("inapp_seen").size());
        assertEquals(View.VISIBLE, inApp.frameView.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void openKeyboardDismissesTheInApp() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View web = new View(activity);
        new W_2(new WebViewTask(inApp, true, "t"), 8).addWebViewToSuperview(web);
        View root = content.getRootView();
        // Stretching the root view to three times its height is how this test sets up the
        // open-keyboard condition; the show step must then dismiss with type 7, detach the web
        // view and record no inapp_seen event.
        root.layout(0, 0, root.getWidth(), root.getHeight() * 3);
        new W_2(new WebViewTask(inApp, true, "t"), 8).a();
        assertEquals(7, inApp.dismissType);
        assertNull(web.getParent());
        assertTrue(events("inapp_seen").isEmpty());
    }

    @Test
    public void listingPageViewTagsItsItems() throws Exception {
        // An empty array and a null argument must both record no listing_page_view event; only a
        // non-empty array does, with its items kept in order as the ta array.
        new W_2(new String[0], 0).a();
        new W_2((Object) null, 0).a();
        assertTrue(events("listing_page_view").isEmpty());
        new W_2(new String[] {"p1", "p2"}, 0).a();
        assertEquals("[\"p1\",\"p2\"]", events("listing_page_view").get(0).getJSONArray("ta").toString());
    }

    @Test
    public void identityChangeStartsASessionAndTellsBothCallbacks() throws Exception {
        // The local server answers the session start request with session id S3, so the identity
        // change can start a session without an outside network.
        LocalServer server = LocalServer.start();
        server.reset();
        server.answer("/api/session/start", 200, "{\"session_id\":\"S3\"}");
        AtomicReference<String> callback = new AtomicReference<>();
        AtomicReference<String> listener = new AtomicReference<>();
        // The id callback is expected to receive the new id at once, before any looper work runs,
        // while the listener is only checked after the session has started.
        new W_2(new Tuple(null, "NEWID", (IdentityListener) listener::set, (IdCallback) callback::set, session), 0).b();
        assertEquals("NEWID", callback.get());
        // Polls for up to 500 rounds of 20 ms, about ten seconds, idling the main looper each
        // round so posted callbacks run, until the session reports started.
        for (int i = 0; i < 500 && !session.sessionStarted; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("NEWID", listener.get());
        JSONObject request = new JSONObject(server.await("/api/session/start", 0).body);
        assertEquals("NEWID", request.getString("insider_id"));
        assertEquals("insider_id_change", request.getString("reason"));
    }
}
