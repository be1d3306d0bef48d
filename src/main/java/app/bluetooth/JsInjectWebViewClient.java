/*
 * Runs the WebView's stored snippet when a page finishes loading, but only if JavaScript is
 * enabled and no load error arrived since that page started.
 */
package app.bluetooth;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class JsInjectWebViewClient extends WebViewClient {

    public Boolean pageFailed;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
        // Reset on each load so that an earlier page's error does not block injection on this one.
        this.pageFailed = false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        if (!this.pageFailed) {
            InjectableWebView webView = (InjectableWebView) view;

            if (webView.getSettings().getJavaScriptEnabled()) {

                String jsContent = webView.injectedJs;
                if (jsContent != null && !TextUtils.isEmpty(jsContent)) {
                    // The function wrapper keeps the snippet's var declarations out of the page's
                    // global scope.
                    webView.evaluateJavascript("(function() {\n" + webView.injectedJs + "\n})();", null);
                }
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        super.onReceivedError(view, request, error);
        // This callback also fires for failed subresources, and those likewise suppress injection.
        this.pageFailed = true;
    }
}
