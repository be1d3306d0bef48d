// Stand-in for Firebase's RemoteMessage.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The bundle's string values, without the reserved and google./gcm. keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    private String param(String key) {
        String value = bundle.getString("gcm.n." + key);
        return value != null ? value : bundle.getString("gcm.notification." + key);
    }

    /** Null when the message carries no notification part. */
    public Notification getNotification() {
        // The library decides this by the gcm.n.e flag being "1", not by which of these fields are
        // present.
        if (param("title") == null && param("body") == null && param("android_channel_id") == null) {
            return null;
        }
        return new Notification(param("title"), param("body"), param("android_channel_id"));
    }

    /**
     * The library exposes these through getters such as getTitle, not public fields.
     */
    public static final class Notification {
        public final String title;
        public final String body;
        public final String channelId;

        public Notification(String title, String body, String channelId) {
            this.title = title;
            this.body = body;
            this.channelId = channelId;
        }
    }
}
