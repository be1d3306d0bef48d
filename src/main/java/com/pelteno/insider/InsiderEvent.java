/*
 * Collects an event's name and parameters through chained put calls, renders them as JSON and
 * hands the event to the SDK's session manager. Each typed put goes through one private put that
 * drops invalid keys and null values. commit does nothing while the SDK has no session manager.
 */
package com.pelteno.insider;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/** An event being tagged: typed parameters, then {@link #commit()} adds it to the session. */
public final class InsiderEvent {
    public final String name;
    /**
     * ConcurrentHashMap rejects null keys and values, so put and putAll filter nulls out before
     * storing.
     */
    public final ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();

    public InsiderEvent(String name) {
        this.name = name;
    }

    private InsiderEvent put(String key, Object value) {
        if (InsiderUtils.isValidKey(key) && value != null) params.put(key, value);
        return this;
    }

    public InsiderEvent putString(String key, String value) { return put(key, value); }

    public InsiderEvent putDouble(String key, Double value) { return put(key, value); }

    /**
     * The value comes before the key here, unlike the other typed puts.
     */
    public InsiderEvent putInt(Integer value, String key) { return put(key, value); }

    public InsiderEvent putBoolean(String key, Boolean value) { return put(key, value); }

    public InsiderEvent putDate(String key, Date value) { return put(key, InsiderUtils.isoDate(value)); }

    /**
     * A null or all-empty array becomes null and is skipped; for example, {"a", "", null} stores
     * {"a"}.
     */
    public InsiderEvent putArray(String key, String[] value) { return put(key, InsiderUtils.nonEmptyItems(value)); }

    /** Adds every entry of a prepared parameter map as it is. */
    public InsiderEvent putAll(Map<?, ?> params) {
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // Unlike put, keys are not validated, only turned into strings.
            if (entry.getKey() != null && entry.getValue() != null) this.params.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return this;
    }

    /** The event as JSON. */
    public JSONObject toJson() throws Exception {
        JSONObject params = new JSONObject();
        for (Map.Entry<String, Object> entry : this.params.entrySet()) {
            Object value = entry.getValue();
            // String arrays are converted to JSONArray so they serialise as JSON lists.
            if (value instanceof String[]) {
                JSONArray array = new JSONArray();
                for (String s : (String[]) value) array.put(s);
                value = array;
            }
            params.put(entry.getKey(), value);
        }
        // The timestamp is in whole seconds; for example, 123456 ms becomes 123.
        return new JSONObject().put("event_name", name).put("timestamp", System.currentTimeMillis() / 1000L).put("event_params", params);
    }

    /** Commits the event to the current session. */
    public void commit() {
        SessionManager session = InsiderSdk.instance.sessionManager;
        if (session != null) session.addEvent(this);
    }
}
