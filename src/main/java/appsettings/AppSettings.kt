package appsettings

/** Crash reporting settings from the server; valid until [expiresAt] (ms). */
class AppSettings(
    @JvmField val expiresAt: Long,
    @JvmField val settingsVersion: Int,
    @JvmField val cacheDurationSeconds: Int,
    @JvmField val collectReports: Boolean,
    @JvmField val collectAnrs: Boolean,
)
