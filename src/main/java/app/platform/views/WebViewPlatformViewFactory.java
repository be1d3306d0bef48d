/*
 * Factory for the three WebViewPlatformView forms, with kind set by which constructor ran and
 * source holding that constructor's argument. Kind 0 decodes video-view parameters with the Pigeon
 * codec and wraps the identified player's ExoPlayer in a SurfaceView; kind 1 looks up an existing
 * instance by identifier; kind 2 builds and configures a fresh web view with its own method
 * channel.
 */
package app.platform.views;

import exoplayer.Player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.bluetooth.InjectableWebView;
import app.bluetooth.JsInjectWebViewClient;
import app.bluetooth.TtsBridge;

import app.webview.WebViewHostApi;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import io.flutter.plugins.videoplayer.Messages;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;

import java.util.Map;
import java.util.Objects;

import channel.BinaryMessenger;
import channel.MessageCodecs;
import channels.Channel;

import tech.galvero.sdk.location.ZaptSDK;

public final class WebViewPlatformViewFactory extends PlatformViewFactory {
    public final int kind;
    public final Object source;

    @Override
    public final PlatformView create(Context context, int viewId, Object args) {
        switch (this.kind) {
            case 0:
                Messages.PlatformVideoViewCreationParams creationParams = (Messages.PlatformVideoViewCreationParams) args;
                // Throws NullPointerException when no parameters arrive; playerId picks the player
                // from the plugin's videoPlayers.
                Objects.requireNonNull(creationParams);
                Long id = creationParams.playerId;
                Player player = ((VideoPlayerPlugin) this.source).videoPlayers.get(id.longValue()).exoPlayer;
                return new WebViewPlatformView(context, player);
            case 1:
                Integer identifier = (Integer) args;
                // A null identifier and an instance that is neither a PlatformView nor a View both
                // throw IllegalStateException.
                if (identifier != null) {
                    long instanceId = identifier.intValue();
                    Object instance = ((WebViewHostApi) this.source).getInstance(instanceId);
                    // An instance that is already a PlatformView is returned as is; a plain View
                    // is wrapped as kind 1.
                    if (instance instanceof PlatformView) {
                        return (PlatformView) instance;
                    }
                    if (instance instanceof View) {
                        return new WebViewPlatformView((View) instance);
                    }
                    throw new IllegalStateException("Unable to find a PlatformView or View instance: " + args + ", " + instance);
                }
                throw new IllegalStateException("An identifier is required to retrieve a View instance.");
            default:
                WebViewPlatformView webViewPlatformView = new WebViewPlatformView();
                Map viewParams = (Map) args;
                // The channel name ends in the view id, so each view gets its own channel with its
                // own view object as handler.
                Channel viewChannel = new Channel((BinaryMessenger) this.source, "zapt_web_view_" + viewId);
                viewChannel.setHandler(webViewPlatformView);
                webViewPlatformView.channel = viewChannel;
                InjectableWebView injectableWebView = new InjectableWebView(context);
                JsInjectWebViewClient jsInjectWebViewClient = new JsInjectWebViewClient();
                jsInjectWebViewClient.pageFailed = Boolean.FALSE;
                injectableWebView.setWebViewClient(jsInjectWebViewClient);
                injectableWebView.setWebChromeClient(new WebChromeClient());
                // Page JavaScript can reach a TtsBridge for this context and web view under the
                // name AndroidTTS.
                injectableWebView.addJavascriptInterface(new TtsBridge(context, injectableWebView), "AndroidTTS");
                WebSettings settings = injectableWebView.getSettings();
                // DOM storage, JavaScript, file access and content access are enabled; pinch zoom
                // works without on-screen zoom buttons.
                settings.setDomStorageEnabled(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                settings.setAllowFileAccess(true);
                settings.setJavaScriptEnabled(true);
                settings.setAllowContentAccess(true);
                // The SDK singleton for this context is handed the configured web view.
                ZaptSDK.getInstance(context).setWebViewClient(injectableWebView);
                // Remote debugging only for debuggable builds
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
                // The view must be assigned before getView is used below, as getView returns this
                // field.
                webViewPlatformView.view = injectableWebView;
                // Mixed content is never allowed, so an HTTPS page cannot load HTTP resources.
                injectableWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                ((InjectableWebView) webViewPlatformView.getView()).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Params are optional; a missing or empty map skips both the URL load and the
                // script. A present initialURL that is null or empty loads about:blank instead.
                if (viewParams != null && !viewParams.isEmpty()) {
                    if (viewParams.containsKey("initialURL")) {
                        String initialUrl = (String) viewParams.get("initialURL");
                        if (TextUtils.isEmpty(initialUrl)) {
                            ((InjectableWebView) webViewPlatformView.getView()).loadUrl("about:blank");
                        } else {
                            ((InjectableWebView) webViewPlatformView.getView()).loadUrl(initialUrl);
                        }
                    }
                    if (viewParams.containsKey("injectedJavaScript")) {
                        String injectedJs = (String) viewParams.get("injectedJavaScript");
                        // The script is stored only when non-empty.
                        if (!TextUtils.isEmpty(injectedJs)) {
                            ((InjectableWebView) webViewPlatformView.getView()).setInjectedJS(injectedJs);
                        }
                    }
                }
                return webViewPlatformView;
        }
    }

    public WebViewPlatformViewFactory(VideoPlayerPlugin playerSource) {
        // The Pigeon codec decodes creation arguments into PlatformVideoViewCreationParams for
        // kind 0; the other two use the default codec, whose arguments kind 1 casts to Integer and
        // kind 2 to Map.
        super(Messages.PigeonCodec.INSTANCE);
        this.kind = 0;
        this.source = playerSource;
    }

    public WebViewPlatformViewFactory(WebViewHostApi webViewHostApi) {
        super(MessageCodecs.DEFAULT);
        this.kind = 1;
        this.source = webViewHostApi;
    }

    public WebViewPlatformViewFactory(BinaryMessenger binaryMessenger) {
        super(MessageCodecs.DEFAULT);
        this.kind = 2;
        this.source = binaryMessenger;
    }
}
