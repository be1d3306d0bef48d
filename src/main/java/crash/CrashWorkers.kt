package crash

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The crash reporter's background workers, one thread each. */
class CrashWorkers {
    /** Log and breadcrumb writes. */
    @JvmField
    val common: ExecutorService = single("crash-common")

    /** Report sending. */
    @JvmField
    val primary: ExecutorService = single("crash-send")

    private fun single(name: String): ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, name).apply { isDaemon = true } }
}
