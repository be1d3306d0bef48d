/*
 * Creates the zapt_web_view platform view by sending create over the flutter/platform_views
 * channel with standard-codec-encoded params. It then inspects the resulting web view through
 * Robolectric's WebView shadow. The tests cover its settings and JavaScript bridge, its
 * registration as a beacon listener, and script injection by its client after a load without
 * error. They also cover the per-view channel named zapt_web_view_ plus the view id.
 */
package app.platform.views;

import android.webkit.WebResourceRequest;
import com.valderio.riomarsalvadorshopping.MainActivity;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;
import app.bluetooth.*;
import channel.MessageCodecs;
import channel.MethodCall;
import channels.CallCodec;
import io.flutter.embedding.engine.FlutterEngine;
import tech.galvero.sdk.location.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** W1: the zapt_web_view platform view and its injected script; W2: its zapt_web_view_<id> channel. */
@RunWith(RobolectricTestRunner.class)
public class ZaptWebViewTest {
    private FlutterEngine engine;

    @Before
    public void start() throws Exception {
        // Reset before building the activity so the SDK's beacon listener set starts empty; the
        // first test takes its first listener.
        SdkState.reset(RuntimeEnvironment.getApplication());
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().flutterEngine;
    }

    private Object[] send(String channel, String method, Object args) {
        // reply[0] records that the reply callback ran at all, since its payload in reply[1] may
        // be null.
        Object[] reply = {false, null};
        engine.dispatcher.dispatch(channel, CallCodec.shared.encodeMethodCall(new MethodCall(method, args)), r -> {
            reply[0] = true;
            reply[1] = r;
        });
        return reply;
    }

    private InjectableWebView create(int id, String url, String script) {
        Map<String, Object> args = new HashMap<>();
        args.put("initialURL", url);
        args.put("injectedJavaScript", script);
        // Creation params travel as raw bytes, so the map is encoded with the standard codec and
        // copied out of the buffer.
        ByteBuffer params = MessageCodecs.DEFAULT.encodeMessage(args);
        byte[] bytes = new byte[params.remaining()];
        params.get(bytes);
        Map<String, Object> create = new HashMap<>();
        create.put("id", id);
        create.put("viewType", "zapt_web_view");
        create.put("direction", 0);
        create.put("params", bytes);
        create.put("hybrid", true);
        Object[] reply = send("flutter/platform_views", "create", create);
        // A successful create answers with a null result.
        assertNull(CallCodec.shared.decodeEnvelope((ByteBuffer) reply[1]));
        return (InjectableWebView) engine.platformViews.views.get(id).getView();
    }

    @Test
    public void viewLoadsThePageAndInjectsTheScriptAfterACleanLoad() {
        InjectableWebView view = create(1, "https://maps.example/page", "window.ready = 1;");
        ShadowWebView page = shadowOf(view);
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        assertTrue(page.getJavascriptInterface("AndroidTTS") instanceof TtsBridge);
        assertEquals("https://maps.example/page", page.getLastLoadedUrl());
        WebViewBeaconListener listener = (WebViewBeaconListener) ZaptSDK.getInstance(view.getContext()).getBeaconListeners().iterator().next();
        assertSame(view, listener.getWebView());

        JsInjectWebViewClient client = (JsInjectWebViewClient) page.getWebViewClient();
        client.onPageStarted(view, "https://maps.example/page", null);
        client.onPageFinished(view, "https://maps.example/page");
        // The injected script is wrapped as an immediately invoked function, with the script on
        // its own line.
        assertEquals("(function() {\nwindow.ready = 1;\n})();", page.getLastEvaluatedJavascript());
    }

    @Test
    public void failedLoadSkipsTheScriptAndEmptyUrlLoadsBlank() {
        InjectableWebView view = create(2, "", "window.ready = 1;");
        // An empty URL loads about:blank.
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        JsInjectWebViewClient client = (JsInjectWebViewClient) shadowOf(view).getWebViewClient();
        // Every method of this proxy answers false, so isForMainFrame() reports a sub-frame; the
        // test expects even that error to suppress the script.
        WebResourceRequest subFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        client.onPageStarted(view, "about:blank", null);
        client.onReceivedError(view, subFrame, null);
        client.onPageFinished(view, "about:blank");
        assertNull(shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void viewChannelLoadsUrlsAndRunsScripts() {
        // A null URL and a null script are accepted at creation.
        InjectableWebView view = create(3, null, null);
        assertEquals(true, send("zapt_web_view_3", "loadURL", "https://maps.example/b")[0]);
        assertEquals("https://maps.example/b", shadowOf(view).getLastLoadedUrl());
        assertEquals(true, send("zapt_web_view_3", "runJavascript", "go()")[0]);
        assertEquals("go()", shadowOf(view).getLastEvaluatedJavascript());
        // reload is answered, with a null payload.
        Object[] reply = send("zapt_web_view_3", "reload", null);
        assertEquals(true, reply[0]);
        assertNull(reply[1]);
    }
}
