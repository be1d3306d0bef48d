/*
 * Forwards each beacon scan into a WebView by calling the page's JavaScript function
 * onBeaconsFound with the beacons as a JSON array.
 */
package tech.galvero.sdk.location;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.Keep;

import java.util.Collection;

import org.json.JSONArray;

import tech.galvero.sdk.location.beacon.Beacon;
import tech.galvero.sdk.location.beacon.BeaconListener;

@Keep
public class WebViewBeaconListener implements BeaconListener {
    private WebView webView;
    private LogManager logManager;

    private Context context;

    public WebViewBeaconListener(Context context, WebView webView) {
        this.webView = webView;
        this.context = context;

        // The logger is fetched once here, so the stored context is used only during construction.
        logManager = ZaptSDKContext.getInstance(this.context).getLogManager();
    }

    @Override
    public void onScan(Collection<Beacon> beacons) {
        JSONArray beaconsJson = new JSONArray();
        for (Beacon beacon : beacons) {
            beaconsJson.put(beacon.toJSON());
        }

        logManager.d("tech.galvero.sdk.location.WebViewBeaconListener", "Calling onScan for WebView");
        // An empty scan still calls onBeaconsFound([]), and the null callback discards the
        // script's result. WebView calls belong on the thread that owns the view.
        this.webView.evaluateJavascript("onBeaconsFound(" + beaconsJson.toString() + ")", null);
    }

    public WebView getWebView() {

        return this.webView;
    }

    /**
     * Later scans go to the new view; a null view makes onScan throw.
     */
    public void setWebView(WebView webView) {

        this.webView = webView;
    }
}
