package measurement

/** Session tracking over a measurement service; runs on one worker thread once initialized. */
class SessionController(@JvmField val service: MeasurementService) {
    @JvmField
    var workerThread: Thread? = null

    @JvmField
    var initialized = true

    fun checkThread() {
        val worker = workerThread
        check(worker == null || worker === Thread.currentThread()) { "Call expected from worker thread" }
    }

    fun checkInitialized() = check(initialized) { "Not initialized" }
}
