package crash

import com.google.android.gms.tasks.TaskCompletionSource

/** Sends cached reports once settings are known; [reportsSent] completes after that. */
class CrashController(@JvmField val reportManager: ReportManager, @JvmField val workerSet: CrashWorkers) {
    @JvmField
    val reportsSent = TaskCompletionSource<Any?>()

    companion object {
        /** Before sending: the controller must exist, and its report directory too. */
        @JvmStatic
        fun prepare(controller: CrashController?) {
            checkNotNull(controller) { "No crash controller" }.reportManager.reportsDir.mkdirs()
        }
    }
}
