/*
 * Future already complete with its value: both get calls return it at once, the timeout is
 * ignored, and cancel never succeeds.
 */
package concurrent

import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/** A future that is already complete with [value]. */
class FutureValue(private val value: Any?) : Future<Any?> {
    override fun cancel(mayInterruptIfRunning: Boolean) = false
    override fun isCancelled() = false
    override fun isDone() = true
    override fun get(): Any? = value
    override fun get(timeout: Long, unit: TimeUnit): Any? = value
}
