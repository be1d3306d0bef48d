package app.webview

/** Instances shared with the Dart side, by identifier. */
class WebViewHostApi {
    private val instances = HashMap<Long, Any>()

    fun registerClient(instance: Any, viewId: Long) {
        instances[viewId] = instance
    }

    fun getInstance(identifier: Long): Any? = instances[identifier]
}

/** Holds the instance registry of the web view APIs. */
class WebViewRegistrar(val hostApi: WebViewHostApi)

/** The WebViewClient API; state is its registrar. */
class WebViewManager(val state: WebViewRegistrar)

/** A WebViewClient whose URL-loading answer is set from Dart. */
open class BasicWebViewClient(val manager: WebViewManager) : android.webkit.WebViewClient() {
    var returnValue: Boolean = false

    @Deprecated("old API")
    override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, url: String?): Boolean = returnValue
}

/** The WebViewClient for API 24 and up. */
open class ApiLevel24WebViewClient(val manager: WebViewManager) : android.webkit.WebViewClient() {
    var returnValue: Boolean = false

    override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, request: android.webkit.WebResourceRequest?): Boolean = returnValue
}

/** An error to report over a channel as code, message and details. */
class ChannelError(val code: String, val errorMessage: String?, val details: Any?) : Throwable(errorMessage)

/** A result as value or exception; a Throwable is the failure. */
class ResultWrapper<T>(result: Any?) {
    val exception: Throwable? = result as? Throwable
    @Suppress("UNCHECKED_CAST")
    val value: T? = if (result is Throwable) null else result as T?
    val isSuccess: Boolean get() = exception == null
}
