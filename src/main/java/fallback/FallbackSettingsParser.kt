package fallback

import appsettings.AppSettings
import appsettings.SettingsTransform
import clocks.TimeProvider
import org.json.JSONObject

/** Settings of an unknown version: default values, valid for the default hour. */
class FallbackSettingsParser(kind: Int) : SettingsTransform {
    override fun parse(clock: TimeProvider?, json: JSONObject): AppSettings =
        AppSettings((clock?.currentTimeMillis() ?: System.currentTimeMillis()) + 3_600_000L, 0, 3600, true, false)
}
