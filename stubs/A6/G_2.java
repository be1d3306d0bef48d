// Stand-in for Firebase's RemoteMessage: a = the message bundle.
package A6;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class G_2 {
    public final Bundle a;

    public G_2(Bundle bundle) {
        this.a = bundle;
    }

    /** getData: the bundle's string values, without the reserved and google./gcm. keys. */
    public Map<String, String> u() {
        Map<String, String> data = new HashMap<>();
        for (String key : a.keySet()) {
            Object value = a.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** getMessageId */
    public String v() {
        String id = a.getString("google.message_id");
        return id != null ? id : a.getString("message_id");
    }

    private String param(String key) {
        String value = a.getString("gcm.n." + key);
        return value != null ? value : a.getString("gcm.notification." + key);
    }

    /** getNotification: null when the message carries no notification part. */
    public Notification w() {
        if (param("title") == null && param("body") == null && param("android_channel_id") == null) {
            return null;
        }
        return new Notification(param("title"), param("body"), param("android_channel_id"));
    }

    public static final class Notification {
        /** title */
        public final String a;
        /** body */
        public final String d;
        /** channel id */
        public final String m;

        public Notification(String title, String body, String channelId) {
            this.a = title;
            this.d = body;
            this.m = channelId;
        }
    }
}
