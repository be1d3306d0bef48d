/*
 * Handles two channel messages for a WebViewManager: kind 0 registers a new client for a view id,
 * and any other kind sets returnValue on an existing client. Each path runs its work inside a try
 * that catches every Throwable and replies with a list, either a single null on success or three
 * error fields on failure.
 */
package app.webview

import android.os.Build
import android.util.Log
import android.webkit.WebViewClient
import channels.MessageHandler
import channels.Reply

/** Handles one of two WebViewClient channel messages, selected by [kind]. */
class WebViewMessageHandler(private val manager: WebViewManager, private val kind: Int) :
    MessageHandler {
  override fun handle(message: Any?, reply: Reply) {
    when (kind) {
      0 -> {
        val args = message as List<Any?>

        // The casts here run outside the try, so a message of the wrong shape throws instead of
        // sending an error reply.
        val viewIdArg = args[0] as Long

        val wrapped: List<Any?> =
            try {
              // The API 24 client is used from Android N onward; older devices get the basic
              // client.
              manager.state.hostApi.registerClient(
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                      ApiLevel24WebViewClient(manager)
                  else BasicWebViewClient(manager),
                  viewId = viewIdArg,
              )
              listOf(null)
            } catch (exception: Throwable) {
              // A ChannelError supplies its own code, message and details; any other throwable is
              // reported by class name, toString, cause and stack trace.
              if (exception is ChannelError) {
                listOf(exception.code, exception.errorMessage, exception.details)
              } else {
                listOf(
                    exception.javaClass.simpleName,
                    exception.toString(),
                    "Cause: " +
                        exception.cause +
                        ", Stacktrace: " +
                        Log.getStackTraceString(exception))
              }
            }

        reply.reply(wrapped)
        return
      }
      else -> {
        val args = message as List<Any?>

        val webViewClientArg = args[0] as WebViewClient

        val returnValueArg = args[1] as Boolean

        val wrapped: List<Any?> =
            try {
              if (webViewClientArg is BasicWebViewClient) {
                webViewClientArg.returnValue = returnValueArg
              } else {
                // Only the two client types created at registration accept the flag; any other
                // client throws, and the catch turns that into an error reply.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    webViewClientArg is ApiLevel24WebViewClient) {
                  webViewClientArg.returnValue = returnValueArg
                } else {
                  throw IllegalStateException(
                      "This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.")
                }
              }
              listOf(null)
            } catch (exception: Throwable) {
              if (exception is ChannelError) {
                listOf(exception.code, exception.errorMessage, exception.details)
              } else {
                listOf(
                    exception.javaClass.simpleName,
                    exception.toString(),
                    "Cause: " +
                        exception.cause +
                        ", Stacktrace: " +
                        Log.getStackTraceString(exception))
              }
            }

        reply.reply(wrapped)
        return
      }
    }
  }
}
