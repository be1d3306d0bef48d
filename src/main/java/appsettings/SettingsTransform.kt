package appsettings

import clocks.TimeProvider
import org.json.JSONObject

/** Turns a settings JSON of one version into settings. */
interface SettingsTransform {
    fun parse(clock: TimeProvider?, json: JSONObject): AppSettings
}
