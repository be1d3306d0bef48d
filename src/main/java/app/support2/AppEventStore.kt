package app.support2

import safety.ExceptionGuard

import java.io.Serializable
import java.util.HashMap

class AppEventStore : Serializable {
    val appEvents: HashMap<AppEventKey, List<Any?>>

    constructor(appEventMap: HashMap<AppEventKey, List<Any?>>) {
        // The map and its lists are copied, so later changes to the caller's map or lists do not
        // affect this store, and addEvents can append to any key's list.
        appEvents = appEventMap.mapValuesTo(HashMap()) { it.value.toMutableList() }
    }

    /**
     * Constructor to initialize empty store
     */
    constructor() {
        appEvents = hashMapOf()
    }

    /**
     * Serialization writes an AppEventsProxy instead of this object. Null is written when the
     * guard is disabled or building the proxy fails.
     */
    private fun writeReplace(): Any? {
        if (ExceptionGuard.isDisabled(this)) {
            return null
        }
        return try {
            AppEventsProxy(appEvents)
        } catch (e: Throwable) {
            ExceptionGuard.handle(e, this)
            null
        }
    }

    fun addEvents(accessTokenAppIdPair: AppEventKey, appEvents: List<Any?>) {
        if (ExceptionGuard.isDisabled(this)) return
        try {
            if (!this.appEvents.containsKey(accessTokenAppIdPair)) {
                // A new key stores a mutable copy, so later calls can append to it with addAll.
                this.appEvents[accessTokenAppIdPair] = appEvents.toMutableList()
            } else {
                (this.appEvents[accessTokenAppIdPair] as MutableList<Any?>?)?.addAll(appEvents)
            }
        } catch (e: Throwable) {
            ExceptionGuard.handle(e, this)
        }
    }
}
