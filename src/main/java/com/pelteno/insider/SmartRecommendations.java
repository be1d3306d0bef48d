package com.pelteno.insider;

import org.json.JSONObject;

/** Smart recommendation endpoints from the last session start. */
public final class SmartRecommendations {
    public static JSONObject a;

    public static void e(JSONObject endpoints) { a = endpoints; }
}
