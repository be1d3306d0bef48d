package crash

/** The crash reporter core: start time, workers and the session log of breadcrumbs. */
class CrashCore(@JvmField val startTime: Long, @JvmField val workers: CrashWorkers) {
    /** Log lines "<ms since start> <message>", oldest first, at most [MAX_ENTRIES]. */
    @JvmField
    val log = java.util.ArrayDeque<String>()

    fun writeToLog(elapsed: Long, message: String) = synchronized(log) {
        log.addLast("$elapsed $message")
        while (log.size > MAX_ENTRIES) log.removeFirst()
    }

    companion object {
        const val MAX_ENTRIES = 64
    }
}
