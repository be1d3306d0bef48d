/*
 * Platform view wrapping one Android View in one of three forms picked by the constructor. Kind 0
 * builds a SurfaceView and binds it to a player, kind 1 wraps a View handed in, and kind 2 holds a
 * web view that the factory assigns along with a channel whose calls load URLs or run JavaScript.
 * dispose releases what its kind owns, and getView returns the stored view for every kind.
 */
package app.platform.views;

import exoplayer.ExoPlayerImpl;
import exoplayer.Player;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.bluetooth.InjectableWebView;

import io.flutter.plugin.platform.PlatformView;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;

import channels.Channel;

public final class WebViewPlatformView implements PlatformView, MethodCallHandler {
    public final int kind;
    /**
     * A SurfaceView for kind 0, any View for kind 1 and an InjectableWebView for kind 2, the type
     * that dispose and onMethodCall cast it to.
     */
    public View view;
    /** The web view's zapt_web_view_<id> channel, whose handler this view is. */
    public Channel channel;

    /**
     * Leaves view and channel null; the factory fills both before returning it, and dispose needs
     * both for kind 2.
     */
    public WebViewPlatformView() {
        this.kind = 2;
    }

    private final void onClear() {
    }

    private final void onCreate() {
    }

    private final void attachView(View view) {
    }

    private final void bindView(View view) {
    }

    private final void detachView(View view) {
    }

    private final void onDestroy() {
    }

    private final void onLayout() {
    }

    private final void onMeasure() {
    }

    private final void onPause() {
    }

    private final void onReady() {
    }

    private final void onReset() {
    }

    private final void onResume() {
    }

    private final void onStart() {
    }

    private final void onStop() {
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                ((SurfaceView) this.view).getHolder().getSurface().release();
                return;
            case 2:
                // This object stops being the channel's handler before its web view is destroyed.
                this.channel.setHandler(null);
                ((InjectableWebView) this.view).destroy();
                return;
            default:
                return;
        }
    }

    @Override
    public final View getView() {
        switch (this.kind) {
            case 0:
                return this.view;
            case 1:
                return this.view;
            default:
                return this.view;
        }
    }

    @Override
    public final void onFlutterViewAttached(View flutterView) {
    }

    @Override
    public final void onFlutterViewDetached() {
    }

    @Override
    public final void onInputConnectionLocked() {
    }

    @Override
    public final void onInputConnectionUnlocked() {
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        String method = methodCall.method;
        Object arg = methodCall.arguments;
        // loadURL and runJavascript both cast their argument straight to String and answer success
        // with null; runJavascript passes no callback, so the script's result is not returned.
        if (!method.equals("loadURL")) {
            if (!method.equals("runJavascript")) {
                methodResult.notImplemented();
                return;
            } else {
                ((InjectableWebView) this.view).evaluateJavascript((String) arg, null);
                methodResult.success(null);
                return;
            }
        }
        ((InjectableWebView) this.view).loadUrl((String) arg);
        methodResult.success(null);
    }

    /**
     * Must run on the player's application thread, which verifyApplicationThread checks. On API 28
     * only a SurfaceCallback is added, which hands the surface to the player once it is created;
     * on other levels the holder is attached to the player directly.
     */
    public WebViewPlatformView(Context context, Player player) {
        this.kind = 0;
        SurfaceView surfaceView = new SurfaceView(context);
        this.view = surfaceView;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == Build.VERSION_CODES.P) {
            surfaceView.getHolder().addCallback(new SurfaceCallback(player, 0));
            return;
        }
        if (sdkInt <= Build.VERSION_CODES.N_MR1) {
            // On API 25 and below the surface is placed above the window's other media surfaces.
            // Example: API 24 gets this plus direct attachment, API 30 only the direct attachment.
            surfaceView.setZOrderMediaOverlay(true);
        }
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) player;
        exoPlayerImpl.verifyApplicationThread();
        SurfaceHolder holder = surfaceView.getHolder();
        exoPlayerImpl.verifyApplicationThread();
        if (holder == null) {
            exoPlayerImpl.verifyApplicationThread();
            exoPlayerImpl.removeSurfaceCallbacks();
            exoPlayerImpl.setVideoOutputInternal(null);
            exoPlayerImpl.maybeNotifySurfaceSizeChanged(0, 0);
            return;
        }
        exoPlayerImpl.removeSurfaceCallbacks();
        exoPlayerImpl.surfaceHolderSurfaceIsVideoOutput = true;
        exoPlayerImpl.surfaceHolder = holder;
        holder.addCallback(exoPlayerImpl.surfaceHolderCallback);
        Surface surface = holder.getSurface();
        // A surface that already exists becomes the video output and its frame size is reported;
        // otherwise the output is cleared and the size reported as 0x0.
        if (surface != null && surface.isValid()) {
            exoPlayerImpl.setVideoOutputInternal(surface);
            Rect surfaceFrame = holder.getSurfaceFrame();
            exoPlayerImpl.maybeNotifySurfaceSizeChanged(surfaceFrame.width(), surfaceFrame.height());
            return;
        }
        exoPlayerImpl.setVideoOutputInternal(null);
        exoPlayerImpl.maybeNotifySurfaceSizeChanged(0, 0);
    }

    public WebViewPlatformView(View view) {
        this.kind = 1;
        this.view = view;
    }
}
