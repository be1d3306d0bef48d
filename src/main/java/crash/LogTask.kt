package crash

/** Writes one message to the core's session log (kind 1). */
class LogTask(private val core: CrashCore, private val elapsed: Long, private val message: String, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) core.writeToLog(elapsed, message)
    }
}
