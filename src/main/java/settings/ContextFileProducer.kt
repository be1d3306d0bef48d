package settings

import android.content.Context
import java.io.File

/** The app-private file a store of [kind] keeps its values in. */
class ContextFileProducer(private val context: Context, private val kind: Int) {
    fun produce() = File(context.filesDir, "datastore/settings_$kind.json")
}
