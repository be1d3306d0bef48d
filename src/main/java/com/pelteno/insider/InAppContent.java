/*
 * Keeps the JSON definition and reads both ids from it; a missing or non-numeric id becomes 0.
 */
package com.pelteno.insider;

import org.json.JSONObject;

/** In-app content: ids and the raw definition. */
public final class InAppContent {
    public int inAppId;
    public int variantId;
    public JSONObject definition;

    public InAppContent(JSONObject json) {
        definition = json;
        inAppId = json.optInt("inapp_id");
        variantId = json.optInt("variant_id");
    }
}
