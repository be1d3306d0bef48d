package com.pelteno.insider;

import android.content.SharedPreferences;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/** The current user: the insider id and attributes sent with the session. */
public final class InsiderUser {
    private final SharedPreferences prefs;
    public final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();
    /** Type name of each public attribute. */
    public final ConcurrentHashMap<String, String> attributeTypes = new ConcurrentHashMap<>();
    /** Custom attributes. */
    public final ConcurrentHashMap<String, Object> customAttributes = new ConcurrentHashMap<>();

    public InsiderUser(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The insider id, made once and kept. */
    public synchronized String insiderId() {
        String id = prefs.getString("insider_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("insider_id", id).apply();
        }
        return id;
    }

    /** Replaces the insider id. */
    public synchronized void setInsiderId(String newId) {
        prefs.edit().putString("insider_id", newId).apply();
    }

    /** Forgets the id and all attributes. */
    public synchronized void reset() {
        prefs.edit().remove("insider_id").apply();
        attributes.clear();
        attributeTypes.clear();
        customAttributes.clear();
    }

    /** Sets a public attribute: {@code value} under {@code key}, with its type name. */
    public void setAttribute(String value, String key, String type) {
        if (value == null || key == null) return;
        attributes.put(key, value);
        attributeTypes.put(key, type);
        SessionManager session = InsiderSdk.instance.sessionManager;
        if (session != null) session.storeSessionData();
    }

    /** Sets a custom date attribute. */
    public void setDateAttribute(String key, Date value) {
        String text = InsiderUtils.isoDate(value);
        if (!InsiderUtils.isValidKey(key) || text == null) return;
        customAttributes.put(key, text);
        SessionManager session = InsiderSdk.instance.sessionManager;
        if (session != null) session.storeSessionData();
    }

    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        for (String key : attributes.keySet()) json.put(key, attributes.get(key));
        json.put("custom", new JSONObject(customAttributes));
        return json;
    }
}
