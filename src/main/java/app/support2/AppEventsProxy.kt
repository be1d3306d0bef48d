/*
 * Carries an event map through serialization; deserializing it yields a new AppEventStore.
 */
package app.support2

import java.io.Serializable
import java.util.HashMap

class AppEventsProxy(val proxyEvents: HashMap<AppEventKey, List<Any?>>) : Serializable {
    private fun readResolve(): Any {
        return AppEventStore(proxyEvents)
    }
}
