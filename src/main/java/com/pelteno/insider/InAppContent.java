package com.pelteno.insider;

import org.json.JSONObject;

/** In-app content: ids and the raw definition. */
public final class InAppContent {
    public int e;
    public int c;
    public JSONObject d;

    public InAppContent(JSONObject json) {
        d = json;
        e = json.optInt("inapp_id");
        c = json.optInt("variant_id");
    }
}
