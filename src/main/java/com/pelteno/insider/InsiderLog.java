package com.pelteno.insider;

import android.content.Context;
import android.util.Log;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Session id and the SDK's remote log: entries are kept while logging is enabled and sent to the
 * logging endpoint when a session starts.
 */
public final class InsiderLog {
    public static String sessionId;
    public static Boolean loggingEnabled = Boolean.FALSE;
    /** Log flush interval in seconds. */
    public static int flushInterval = 60;
    static Context context;
    static final JSONArray logs = new JSONArray();

    /** Keeps the context and sends the logs gathered so far. */
    public InsiderLog(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        JSONArray pending;
        synchronized (logs) {
            if (logs.length() == 0) return;
            pending = new JSONArray();
            for (int n = 0; n < logs.length(); n++) pending.put(logs.opt(n));
            while (logs.length() > 0) logs.remove(0);
        }
        app.bridge.Dispatcher dispatcher = new app.bridge.Dispatcher(context, 26);
        ((java.util.concurrent.ExecutorService) dispatcher.primary).execute(new app.dispatch2.TaskRunner(14, dispatcher, pending));
    }

    /** Stores the session id. */
    public static void storeSessionId(String sessionId) {
        if (context != null) PreferenceFiles.open(context, PreferenceFile.INSIDER.fileName()).edit().putString("insider_session_id", sessionId).apply();
    }

    static void add(String level, String tag, String message, Object details, String location) {
        Log.println("error".equals(level) ? Log.ERROR : Log.INFO, "Insider", tag + ": " + message + " " + details + " @" + location);
        if (!Boolean.TRUE.equals(loggingEnabled)) return;
        try {
            JSONObject entry = new JSONObject().put("level", level).put("tag", tag).put("message", message)
                    .put("details", details).put("location", location).put("session_id", sessionId)
                    .put("time", System.currentTimeMillis());
            synchronized (logs) {
                logs.put(entry);
            }
        } catch (Exception ignored) {
        }
    }

    /** Info log entry. */
    public static void info(String tag, String message, String details, String location) {
        add("info", tag, message, details, location);
    }

    /** Error log entry. */
    public static void error(String tag, String message, JSONObject details, String location) {
        add("error", tag, message, details, location);
    }
}
