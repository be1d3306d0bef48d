/*
 * Names each new thread with a prefix chosen by useWmPrefix and a counter starting at 1, for
 * example WM.task-1, WM.task-2.
 */
package app.worker

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(val useWmPrefix: Boolean) : ThreadFactory {
    val threadCount = AtomicInteger(0)

    override fun newThread(runnable: Runnable): Thread {
        val prefix = if (useWmPrefix) "WM.task-" else "androidx.work-"
        return Thread(runnable, prefix + threadCount.incrementAndGet())
    }
}
