package com.pelteno.insider;

import android.content.SharedPreferences;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/** The current user: the insider id and attributes sent with the session. */
public final class InsiderUser {
    private final SharedPreferences prefs;
    public final ConcurrentHashMap<String, Object> a = new ConcurrentHashMap<>();
    /** Type name of each public attribute. */
    public final ConcurrentHashMap<String, String> f = new ConcurrentHashMap<>();
    /** Custom attributes. */
    public final ConcurrentHashMap<String, Object> d = new ConcurrentHashMap<>();

    public InsiderUser(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The insider id, made once and kept. */
    public synchronized String c() {
        String id = prefs.getString("insider_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("insider_id", id).apply();
        }
        return id;
    }

    /** Replaces the insider id. */
    public synchronized void u(String newId) {
        prefs.edit().putString("insider_id", newId).apply();
    }

    /** Forgets the id and all attributes. */
    public synchronized void b() {
        prefs.edit().remove("insider_id").apply();
        a.clear();
        f.clear();
        d.clear();
    }

    /** Sets a public attribute: {@code value} under {@code key}, with its type name. */
    public void F(String value, String key, String type) {
        if (value == null || key == null) return;
        a.put(key, value);
        f.put(key, type);
        SessionManager session = InsiderSdk.e.a;
        if (session != null) session.a0();
    }

    /** Sets a custom date attribute. */
    public void l(String key, Date value) {
        String text = InsiderUtils.j(value);
        if (!InsiderUtils.G(key) || text == null) return;
        d.put(key, text);
        SessionManager session = InsiderSdk.e.a;
        if (session != null) session.a0();
    }

    public JSONObject e() throws Exception {
        JSONObject json = new JSONObject();
        for (String key : a.keySet()) json.put(key, a.get(key));
        json.put("custom", new JSONObject(d));
        return json;
    }
}
