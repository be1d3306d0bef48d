package platform

import android.net.Uri
import android.os.Bundle

object UriHelper {
    /** An https Uri; each String or number value of [params] becomes a query parameter. */
    @JvmStatic
    fun buildUri(authority: String, path: String, params: Bundle?): Uri {
        val builder = Uri.Builder().scheme("https").authority(authority).path(path)
        params?.keySet()?.forEach { key ->
            val value = params.get(key)
            if (value is String || value is Number || value is Boolean) builder.appendQueryParameter(key, value.toString())
        }
        return builder.build()
    }
}
