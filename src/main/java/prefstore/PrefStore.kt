package prefstore

import handler.FallbackHandler
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/** Key-value settings kept as one JSON file; a corrupt file is replaced with the fallback values. */
class PrefStore(@JvmField val file: File, private val onCorrupt: FallbackHandler) {
    @Synchronized
    fun read(): Map<String, Any?> {
        if (!file.exists()) return emptyMap()
        return try {
            val json = JSONObject(file.readText())
            json.keys().asSequence().associateWith { json.get(it) }
        } catch (e: JSONException) {
            onCorrupt.handleCorruption(e).also { write(it) }
        }
    }

    @Synchronized
    fun write(values: Map<String, Any?>) {
        file.parentFile?.mkdirs()
        file.writeText(JSONObject(values).toString())
    }

}
