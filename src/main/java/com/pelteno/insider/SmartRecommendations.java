package com.pelteno.insider;

import org.json.JSONObject;

/** Smart recommendation endpoints from the last session start. */
public final class SmartRecommendations {
    public static JSONObject endpoints;

    public static void setEndpoints(JSONObject endpoints) { SmartRecommendations.endpoints = endpoints; }
}
