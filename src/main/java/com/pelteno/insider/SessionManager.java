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
public final class SessionManager {
    /** Listeners waiting for the next session start to finish. */
    public static final ArrayList<IdentityListener> waitingListeners = new ArrayList<>();

    /** Set once a session start response arrived. */
    public boolean sessionStarted;
    public final Context context;
    /** Disabled by the server. */
    public boolean disabled;
    public final InAppManager inAppManager;
    public final ContentStore contentStore;
    public final SharedPreferences prefs;
    public final SharedPreferences recommendationPrefs;
    /** The last identity reset callback. */
    public IdentityResetCallback resetCallback;
    public final InsiderUser user;
    private final List<JSONObject> events = new ArrayList<>();

    public SessionManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = PreferenceFiles.open(this.context, PreferenceFile.INSIDER.fileName());
        recommendationPrefs = prefs;
        user = new InsiderUser(prefs);
        contentStore = new ContentStore();
        inAppManager = new InAppManager();
        geofence.GeofenceProvider.activeProvider = InsiderUtils.serviceProvider(this.context);
        android.support.v4.media.session.f_2.loadContents(contentStore, android.support.v4.media.session.f_2.storedContents(this.context));
    }

    /** Sends a session start request for the reason; the response is applied by the task. */
    public void startSession(SessionStartReason reason) {
        new BackgroundTask(this, reason, 4).execute();
    }

    /** Sets the session count (a partner-name change restarts it). */
    public void setSessionCount(int count) {
        prefs.edit().putInt("insider_session_count", count).apply();
    }

    /** Adds a committed event to the session. */
    public synchronized void addEvent(InsiderEvent event) {
        try {
            events.add(event.toJson());
            storeSessionData();
        } catch (Exception ex) {
            reportException(ex);
        }
    }

    /** Stores the latest session data for the stop request. */
    public synchronized void storeSessionData() {
        try {
            JSONArray list = new JSONArray();
            for (JSONObject event : events) list.put(event);
            JSONObject data = new JSONObject()
                    .put("insider_id", user.insiderId())
                    .put("udid", InsiderUtils.udid(context))
                    .put("partner_name", InsiderSettings.partnerName)
                    .put("session_id", InsiderLog.sessionId)
                    .put("events", list)
                    .put("user", user.toJson());
            prefs.edit().putString(PreferenceKey.STORED_LATEST_SESSION_DATA.key(), data.toString())
                    .putBoolean(PreferenceKey.STORED_LATEST_SESSION_DATA_SENT.key(), false).apply();
        } catch (Exception ex) {
            reportException(ex);
        }
    }

    /** Schedules the send of the stored session data. */
    public void scheduleSessionPayload() {
        com.pelteno.insider.SessionPayloadWorker.schedule(context);
    }

    /** Prepares the in-apps received for display. */
    public void prepareInApps() {
        inAppManager.prepare();
    }

    /** Identity reset: the user and the session's events are dropped. */
    public synchronized void resetIdentity() {
        user.reset();
        events.clear();
    }

    /** Remembers the reset callback; it is told the new id when the session start finishes. */
    public void setResetCallback(IdentityResetCallback callback) {
        resetCallback = callback;
        synchronized (waitingListeners) {
            waitingListeners.add(callback);
        }
    }

    /** Logs in under {@code id}; the listener is told once the session start finishes. */
    public void login(String id, IdentityListener listener) {
        user.setInsiderId(id);
        if (listener != null) {
            synchronized (waitingListeners) {
                waitingListeners.add(listener);
            }
        }
    }

    /** Tells the waiting listeners the current id. */
    public static void notifyIdentityListeners() {
        ArrayList<IdentityListener> waiting;
        synchronized (waitingListeners) {
            waiting = new ArrayList<>(waitingListeners);
            waitingListeners.clear();
        }
        SessionManager session = InsiderSdk.instance.sessionManager;
        String id = session != null ? session.user.insiderId() : null;
        for (IdentityListener listener : waiting) listener.onIdentityChanged(id);
    }

    public void reportException(Exception ex) {
        InsiderSdk.instance.reportException(ex);
    }

    public void runProductTask(ProductArrayTask task) {
        task.run();
    }

    /** Message-center messages between two dates, up to {@code limit}, delivered on a worker thread. */
    public void queryMessages(Date start, Date end, int limit, ResultCallback callback) {
        new Thread(() -> {
            JSONArray messages = new JSONArray();
            try {
                JSONObject body = new JSONObject().put("insider_id", user.insiderId()).put("udid", InsiderUtils.udid(context))
                        .put("partner_name", InsiderSettings.partnerName).put("start_date", start.getTime() / 1000L)
                        .put("end_date", end.getTime() / 1000L).put("limit", limit);
                String response = InsiderUtils.post(InsiderUtils.endpoint(context, "insider_custom_endpoint", "insider_custom_message_center",
                        "insider_message_center"), body, context, false, RequestType.MESSAGE_CENTER).body;
                if (response != null && !response.isEmpty()) {
                    Object parsed = new org.json.JSONTokener(response).nextValue();
                    if (parsed instanceof JSONArray) messages = (JSONArray) parsed;
                    else if (parsed instanceof JSONObject && ((JSONObject) parsed).has("data")) messages = ((JSONObject) parsed).getJSONArray("data");
                }
            } catch (Exception ex) {
                reportException(ex);
            }
            callback.onResult(messages);
        }).start();
    }
}
