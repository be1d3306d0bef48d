/*
 * Builds a PrefStore on the producer's file and the given corruption handler.
 */
package prefstore

import handler.FallbackHandler
import settings.ContextFileProducer

object StoreFactory {
    @JvmStatic
    fun create(corruptionHandler: FallbackHandler, file: ContextFileProducer) = PrefStore(file.produce(), corruptionHandler)
}
