/*
 * Bundles the state a session tracker uses. Preference wrappers over the "measurement.prefs" file
 * read on every get and write with apply. A log writes only when the "FA" tag is loggable at its
 * level. There is also an in-memory list of logged events with a property map, and per-session
 * engagement time. The companion checks throw IllegalStateException for a null component.
 */
package measurement

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log

/** The measurement service's parts a session tracker uses: stored prefs, log, and event sink. */
class MeasurementService(context: Context) {
    @JvmField
    var enabled = true

    @JvmField
    var configTag: String? = null

    @JvmField
    val prefs = Prefs(context.getSharedPreferences("measurement.prefs", Context.MODE_PRIVATE))

    @JvmField
    val log = ServiceLog()

    @JvmField
    val events = Events()

    private val session = SessionState()

    fun isEnabled() = enabled

    fun sessionState() = session

    class Prefs(store: SharedPreferences) {
        /**
         * 1,800,000 ms is 30 minutes. isTimedOut uses a strict greater-than, so a gap of exactly
         * 30 minutes is not a timeout.
         */
        @JvmField
        var sessionTimeoutMillis = 1_800_000L

        /**
         * Reads 0 when unset, so the first check with a current epoch timestamp normally counts as
         * timed out.
         */
        @JvmField
        val lastEventTime = LongPref(store, "last_event_time")

        @JvmField
        val sessionId = LongPref(store, "session_id")

        @JvmField
        val pendingSession = BoolPref(store, "pending_session")

        @JvmField
        val referrer = StringPref(store, "referrer")

        /** True when more than the session timeout has passed since the last event. */
        fun isTimedOut(timestamp: Long) = timestamp - lastEventTime.get() > sessionTimeoutMillis
    }

    class LongPref(private val store: SharedPreferences, private val key: String) {
        fun get() = store.getLong(key, 0L)
        /**
         * apply persists in the background, but a following get on the same store already sees the
         * new value.
         */
        fun set(value: Long) = store.edit().putLong(key, value).apply()
    }

    class BoolPref(private val store: SharedPreferences, private val key: String) {
        fun get() = store.getBoolean(key, false)
        fun set(value: Boolean) = store.edit().putBoolean(key, value).apply()
    }

    class StringPref(private val store: SharedPreferences, private val key: String) {
        fun get(): String? = store.getString(key, null)
        fun set(value: String?) = store.edit().putString(key, value).apply()
    }

    class ServiceLog {
        @JvmField
        val verbose = Level(Log.VERBOSE)

        fun logTag() = "FA"

        inner class Level(private val priority: Int) {
            fun logMessage(message: String) {
                // Log.isLoggable is checked on every call, so the output appears only while the
                // tag is enabled at this priority.
                if (Log.isLoggable(logTag(), priority)) Log.println(priority, logTag(), message)
            }

            fun logValue(value: Any, message: String) = logMessage("$message: $value")
        }
    }

    /** Logged events and user properties, in order. */
    class Events {
        @JvmField
        val logged = ArrayList<Bundle>()

        @JvmField
        val properties = HashMap<String, Any?>()

        fun setProperty(timestamp: Long, value: Long, origin: String, name: String) {
            properties[name] = value
        }

        fun logEvent(origin: String, name: String, params: Bundle, timestamp: Long) {
            // Copies params so later changes to the caller's bundle don't change the logged event.
            // _o, _n and _t then overwrite any params with the same names.
            val event = Bundle(params)
            event.putString("_o", origin)
            event.putString("_n", name)
            event.putLong("_t", timestamp)
            logged.add(event)
        }
    }

    /** Per-session engagement, cleared when a session times out. */
    class SessionState {
        @JvmField
        var engagementMillis = 0L

        fun reset() {
            engagementMillis = 0L
        }
    }

    companion object {
        @JvmStatic
        fun checkPrefs(prefs: Any?) = checkNotNull(prefs) { "Component not created" }

        @JvmStatic
        fun checkLog(log: Any?) = checkNotNull(log) { "Component not created" }

        @JvmStatic
        fun checkEvents(events: Any?) = checkNotNull(events) { "Component not created" }
    }
}
