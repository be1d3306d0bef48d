// Stand-in for the Flutter engine's platform views controller: creates views of registered types
// in a context and hands out texture ids. q: synchronize to the native view hierarchy.
package io.flutter.plugin.platform;

import android.content.Context;
import android.os.Build;
import android.view.View;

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

    /** Creates the view; hybrid views keep their own layout, texture ones get the requested size. */
    public PlatformView f(platformchannels.ViewCreationRequest request, boolean hybrid) {
        PlatformView view = registry.createView(a, request.viewId, request.viewType, request.params);
        View v = view.getView();
        if (v == null) throw new IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.");
        v.setLayoutDirection(request.direction);
        if (!hybrid) {
            int w = toPhysical(request.logicalWidth);
            int h = toPhysical(request.logicalHeight);
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            int left = toPhysical(request.logicalLeft);
            int top = toPhysical(request.logicalTop);
            v.layout(left, top, left + w, top + h);
        }
        return view;
    }

    public long newTextureId() {
        return nextTextureId++;
    }

    public int toPhysical(double logical) {
        return (int) Math.round(logical * a.getResources().getDisplayMetrics().density);
    }
}
