// Stand-in for the Flutter engine's platform views controller: creates views of registered types
// in a context and hands out texture ids. q: synchronize to the native view hierarchy.
package io.flutter.plugin.platform;

import android.content.Context;
import android.os.Build;

public class r_2 {
    public final Context a;
    public final p_2 registry;
    public boolean q = true;
    private long nextTextureId;

    public r_2(Context context, p_2 registry) {
        this.a = context;
        this.registry = registry;
    }

    /** Throws when the platform is older than the API level a mode needs. */
    public static void h(int minSdk) {
        if (Build.VERSION.SDK_INT < minSdk) {
            throw new IllegalStateException("Trying to use platform views with API " + Build.VERSION.SDK_INT + ", required API level is: " + minSdk);
        }
    }

    /** Throws when the view type is unknown or the id is taken. */
    public static void e(r_2 controller, platformchannels.ViewCreationRequest request) {
        if (!controller.registry.factories.containsKey(request.viewType)) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + request.viewType);
        }
        if (controller.registry.views.containsKey(request.viewId)) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + request.viewId);
        }
    }

    /** Creates the view in the controller's context (wrapContext: the stand-in wraps none). */
    public PlatformView f(platformchannels.ViewCreationRequest request, boolean wrapContext) {
        PlatformView view = registry.createView(a, request.viewId, request.viewType, request.params);
        view.getView().setLayoutDirection(request.direction);
        return view;
    }

    public long newTextureId() {
        return nextTextureId++;
    }

    public int toPhysical(double logical) {
        return (int) Math.round(logical * a.getResources().getDisplayMetrics().density);
    }

    public int toLogical(int physical) {
        return (int) Math.round(physical / a.getResources().getDisplayMetrics().density);
    }
}
