package app.worker

import androidx.work.CoroutineWorker

/**
 * Every call throws IllegalStateException at once, whatever worker is passed.
 */
suspend fun WorkerOwner.runWorkerCoroutine(worker: CoroutineWorker) {
    // The worker provides no value, so completing the owner is never reached.
    val result: Any? = throw IllegalStateException("Not implemented")
    future.j(result)
}
