package com.pelteno.insider;

import org.json.JSONObject;

/** Smart recommendation endpoints from the last session start. */
public final class D_2 {
    public static JSONObject a;

    public static void e(JSONObject endpoints) { a = endpoints; }
}
