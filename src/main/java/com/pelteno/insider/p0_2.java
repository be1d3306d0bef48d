package com.pelteno.insider;

import android.content.Context;
import android.content.SharedPreferences;
import app.async.tasks.BackgroundTask;
import app.product.ProductArrayTask;
import callback.ResultCallback;
import content.ContentStore;
import identity.IdentityListener;
import identity.IdentityResetCallback;
import inapp.InAppManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** The session: start requests, the events and user data of the latest session, identity changes. */
public final class p0_2 {
    /** Listeners waiting for the next session start to finish. */
    public static final ArrayList<IdentityListener> A = new ArrayList<>();

    /** Set once a session start response arrived. */
    public boolean a;
    public final Context c;
    /** Disabled by the server. */
    public boolean e;
    public final InAppManager f;
    public final ContentStore g;
    public final SharedPreferences n;
    public final SharedPreferences o;
    /** The last identity reset callback. */
    public IdentityResetCallback p;
    public final t_2 r;
    private final List<JSONObject> events = new ArrayList<>();

    public p0_2(Context context) {
        c = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        n = A_2.c(c, K_2.INSIDER.a());
        o = n;
        r = new t_2(n);
        g = new ContentStore();
        f = new InAppManager();
        geofence.GeofenceProvider.activeProvider = M_2.K(c);
        android.support.v4.media.session.f_2.loadContents(g, android.support.v4.media.session.f_2.storedContents(c));
    }

    /** Sends a session start request for the reason; the response is applied by the task. */
    public void M(G_2 reason) {
        new BackgroundTask(this, reason, 4).execute();
    }

    /** Sets the session count (a partner-name change restarts it). */
    public void q(int count) {
        n.edit().putInt("insider_session_count", count).apply();
    }

    /** Adds a committed event to the session. */
    public synchronized void j(k event) {
        try {
            events.add(event.j());
            a0();
        } catch (Exception ex) {
            y(ex);
        }
    }

    /** Stores the latest session data for the stop request. */
    public synchronized void a0() {
        try {
            JSONArray list = new JSONArray();
            for (JSONObject event : events) list.put(event);
            JSONObject data = new JSONObject()
                    .put("insider_id", r.c())
                    .put("udid", M_2.V(c))
                    .put("partner_name", Q_2.b)
                    .put("session_id", e_2.c)
                    .put("events", list)
                    .put("user", r.e());
            n.edit().putString(J_2.STORED_LATEST_SESSION_DATA.a(), data.toString())
                    .putBoolean(J_2.STORED_LATEST_SESSION_DATA_SENT.a(), false).apply();
        } catch (Exception ex) {
            y(ex);
        }
    }

    /** Schedules the send of the stored session data. */
    public void p() {
        com.pelteno.insider.SessionPayloadWorker.schedule(c);
    }

    /** Prepares the in-apps received for display. */
    public void m() {
        f.prepare();
    }

    /** Identity reset: the user and the session's events are dropped. */
    public synchronized void b() {
        r.b();
        events.clear();
    }

    /** Remembers the reset callback; it is told the new id when the session start finishes. */
    public void w(IdentityResetCallback callback) {
        p = callback;
        synchronized (A) {
            A.add(callback);
        }
    }

    /** Logs in under {@code id}; the listener is told once the session start finishes. */
    public void A(String id, IdentityListener listener) {
        r.u(id);
        if (listener != null) {
            synchronized (A) {
                A.add(listener);
            }
        }
    }

    /** Tells the waiting listeners the current id. */
    public static void Y() {
        ArrayList<IdentityListener> waiting;
        synchronized (A) {
            waiting = new ArrayList<>(A);
            A.clear();
        }
        p0_2 session = i_2.e.a;
        String id = session != null ? session.r.c() : null;
        for (IdentityListener listener : waiting) listener.onIdentityChanged(id);
    }

    public void y(Exception ex) {
        i_2.e.z(ex);
    }

    public void K(ProductArrayTask task) {
        task.run();
    }

    /** Message-center messages between two dates, up to {@code limit}, delivered on a worker thread. */
    public void B(Date start, Date end, int limit, ResultCallback callback) {
        new Thread(() -> {
            JSONArray messages = new JSONArray();
            try {
                JSONObject body = new JSONObject().put("insider_id", r.c()).put("udid", M_2.V(c))
                        .put("partner_name", Q_2.b).put("start_date", start.getTime() / 1000L)
                        .put("end_date", end.getTime() / 1000L).put("limit", limit);
                String response = M_2.c(M_2.h(c, "insider_custom_endpoint", "insider_custom_message_center",
                        "insider_message_center"), body, c, false, E_2.MESSAGE_CENTER).a;
                if (response != null && !response.isEmpty()) {
                    Object parsed = new org.json.JSONTokener(response).nextValue();
                    if (parsed instanceof JSONArray) messages = (JSONArray) parsed;
                    else if (parsed instanceof JSONObject && ((JSONObject) parsed).has("data")) messages = ((JSONObject) parsed).getJSONArray("data");
                }
            } catch (Exception ex) {
                y(ex);
            }
            callback.onResult(messages);
        }).start();
    }
}
