package crash

import java.io.File
import java.util.concurrent.Executor

/** Cached crash reports, one file each in [reportsDir]; a sent report is deleted. */
class ReportManager(@JvmField val reportsDir: File, private val sender: Sender) {
    fun interface Sender {
        /** Sends one report to the server; true when it was accepted. */
        fun send(name: String, body: String): Boolean
    }

    /** Sends every cached report except the open session's, on [executor]. */
    fun sendReports(executor: Executor, openSessionId: String?) {
        val files = reportsDir.listFiles() ?: return
        for (file in files.sortedBy { it.name }) {
            if (file.name == openSessionId) continue
            executor.execute {
                if (sender.send(file.name, file.readText())) file.delete()
            }
        }
    }
}
