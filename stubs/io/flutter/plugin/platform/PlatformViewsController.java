// Stand-in for the Flutter engine's PlatformViewsController: creates views of registered types
// in a context, shows them in the host's Flutter view and hands out texture ids.
package io.flutter.plugin.platform;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PlatformViewsController {
    public final Context context;
    public final p_2 registry;
    public boolean synchronizeToNativeViewHierarchy = true;
    /** The host activity's view standing for the Flutter view; null without an activity. */
    public ViewGroup flutterView;
    private long nextTextureId;

    public PlatformViewsController(Context context, p_2 registry) {
        this.context = context;
        this.registry = registry;
    }

    /** Throws when the platform is older than the API level a mode needs. */
    public static void ensureValidAndroidVersion(int minSdk) {
        if (Build.VERSION.SDK_INT < minSdk) {
            throw new IllegalStateException("Trying to use platform views with API " + Build.VERSION.SDK_INT + ", required API level is: " + minSdk);
        }
    }

    /** Throws when the view type is unknown or the id is taken. */
    public static void ensureValidRequest(PlatformViewsController controller, platformchannels.ViewCreationRequest request) {
        if (!controller.registry.factories.containsKey(request.viewType)) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + request.viewType);
        }
        if (controller.registry.views.containsKey(request.viewId)) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + request.viewId);
        }
    }

    /**
     * Creates the view in the controller's context (wrapContext: the stand-in wraps none) and puts it
     * into the Flutter view, if any: a hybrid view fills it, a texture-layer one sits at its requested size and place.
     */
    public PlatformView createPlatformView(platformchannels.ViewCreationRequest request, boolean wrapContext) {
        PlatformView view = registry.createView(context, request.viewId, request.viewType, request.params);
        view.getView().setLayoutDirection(request.direction);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (request.displayMode != platformchannels.DisplayMode.HYBRID_ONLY) {
            params = new FrameLayout.LayoutParams(toPhysical(request.logicalWidth), toPhysical(request.logicalHeight));
            params.leftMargin = toPhysical(request.logicalLeft);
            params.topMargin = toPhysical(request.logicalTop);
        }
        view.getView().setLayoutParams(params);
        if (flutterView != null) flutterView.addView(view.getView());
        return view;
    }

    public long newTextureId() {
        return nextTextureId++;
    }

    public int toPhysical(double logical) {
        return (int) Math.round(logical * context.getResources().getDisplayMetrics().density);
    }

    public int toLogical(int physical) {
        return (int) Math.round(physical / context.getResources().getDisplayMetrics().density);
    }
}
