/*
 * Turns a settings JSON object into AppSettings, falling back to defaults for absent fields,
 * including settings_version 3.
 */
package parsing

import appsettings.AppSettings
import appsettings.SettingsTransform
import clocks.TimeProvider
import org.json.JSONObject

/**
 * Settings version 3: "cache_duration" (s, default 3600), "features" {"collect_reports",
 * "collect_anrs"}; "expires_at" if present, else now plus the cache duration.
 */
class SettingsParser(kind: Int) : SettingsTransform {
    fun parse(json: JSONObject): AppSettings = parse(null, json)

    override fun parse(clock: TimeProvider?, json: JSONObject): AppSettings {
        val cacheDuration = json.optInt("cache_duration", 3600)
        val features = json.optJSONObject("features") ?: JSONObject()
        // Without expires_at, the expiry is the clock's time (or system time when there is no
        // clock) plus cache_duration seconds. For example, now 1,000,000 ms with the default 3600
        // gives 4,600,000. The 1000L makes the multiplication Long.
        val expiresAt = if (json.has("expires_at")) json.getLong("expires_at")
        else (clock?.currentTimeMillis() ?: System.currentTimeMillis()) + cacheDuration * 1000L
        return AppSettings(
            expiresAt,
            json.optInt("settings_version", 3),
            cacheDuration,
            features.optBoolean("collect_reports", true),
            features.optBoolean("collect_anrs", false),
        )
    }
}
