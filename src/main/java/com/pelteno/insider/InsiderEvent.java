package com.pelteno.insider;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/** An event being tagged: typed parameters, then {@link #i()} adds it to the session. */
public final class InsiderEvent {
    public final String a;
    public final ConcurrentHashMap<String, Object> b = new ConcurrentHashMap<>();

    public InsiderEvent(String name) {
        a = name;
    }

    private InsiderEvent put(String key, Object value) {
        if (InsiderUtils.G(key) && value != null) b.put(key, value);
        return this;
    }

    public InsiderEvent g(String key, String value) { return put(key, value); }

    public InsiderEvent e(String key, Double value) { return put(key, value); }

    public InsiderEvent f(Integer value, String key) { return put(key, value); }

    public InsiderEvent c(String key, Boolean value) { return put(key, value); }

    public InsiderEvent d(String key, Date value) { return put(key, InsiderUtils.j(value)); }

    public InsiderEvent b(String key, String[] value) { return put(key, InsiderUtils.I(value)); }

    /** Adds every entry of a prepared parameter map as it is. */
    public InsiderEvent h(Map<?, ?> params) {
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) b.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return this;
    }

    /** The event as JSON. */
    public JSONObject j() throws Exception {
        JSONObject params = new JSONObject();
        for (Map.Entry<String, Object> entry : b.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String[]) {
                JSONArray array = new JSONArray();
                for (String s : (String[]) value) array.put(s);
                value = array;
            }
            params.put(entry.getKey(), value);
        }
        return new JSONObject().put("event_name", a).put("timestamp", System.currentTimeMillis() / 1000L).put("event_params", params);
    }

    /** Commits the event to the current session. */
    public void i() {
        SessionManager session = InsiderSdk.e.a;
        if (session != null) session.j(this);
    }
}
