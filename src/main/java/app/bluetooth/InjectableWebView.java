/*
 * A WebView that holds a JavaScript snippet, which JsInjectWebViewClient runs after each
 * successful page load.
 */
package app.bluetooth;

import android.content.Context;
import android.webkit.WebView;

public final class InjectableWebView extends WebView {

    public String injectedJs;

    public void setInjectedJS(String content) {
        this.injectedJs = content;
    }

    public InjectableWebView(Context context) {
        super(context);
    }
}
