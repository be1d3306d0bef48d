// Stand-in for the Flutter engine's platform view registry: view types to factories, created views by id.
package io.flutter.plugin.platform;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class p_2 {
    public final HashMap<String, PlatformViewFactory> factories = new HashMap<>();
    public final HashMap<Integer, PlatformView> views = new HashMap<>();

    /** False when the type is already registered. */
    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        if (factories.containsKey(viewType)) {
            return false;
        }
        factories.put(viewType, factory);
        return true;
    }

    /** Creates a view of a registered type from its encoded creation params. */
    public PlatformView createView(Context context, int viewId, String viewType, ByteBuffer params) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        }
        Object args = params == null ? null : factory.getCreateArgsCodec().decodeMessage(params);
        PlatformView view = factory.create(context, viewId, args);
        if (view.getView() == null) throw new IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.");
        views.put(viewId, view);
        return view;
    }

    /** The platform views channel calls below run through it. */
    public PlatformViewsController platformViewsController;

    private PlatformView known(int viewId, String action) {
        PlatformView view = views.get(viewId);
        if (view == null) throw new IllegalStateException("Trying to " + action + " an unknown platform view with id: " + viewId);
        return view;
    }

    public void clearFocus(int viewId) {
        known(viewId, "clear focus on").getView().clearFocus();
    }

    /** Creates a texture-layer view; -2 when it falls back to hybrid composition. */
    public long createForTextureLayer(platformchannels.ViewCreationRequest request) {
        PlatformViewsController.ensureValidRequest(platformViewsController, request);
        android.view.View v = platformViewsController.createPlatformView(request, true).getView();
        if (request.displayMode == platformchannels.DisplayMode.TEXTURE_WITH_HYBRID_FALLBACK && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            // This returns -2 without setting the view up for hybrid composition, which Flutter's
            // controller does before it returns this fallback value.
            return -2;
        }
        // A texture-layer view is laid out at once at the size and place its layout params carry.
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) v.getLayoutParams();
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(lp.width, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(lp.height, android.view.View.MeasureSpec.EXACTLY));
        v.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height);
        // The id is only a counter: no surface texture is registered and no wrapper view is made,
        // unlike Flutter's texture-layer path.
        return platformViewsController.newTextureId();
    }

    public void dispose(int viewId) {
        PlatformView view = views.remove(viewId);
        if (view == null) {
            android.util.Log.e("PlatformViewsController", "Disposing unknown platform view with id: " + viewId);
            return;
        }
        if (view.getView().getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getView().getParent()).removeView(view.getView());
        }
        view.dispose();
    }

    /** Moves the view to (left, top) logical pixels. */
    public void offset(Integer viewId, Double top, Double left) {
        // An unknown id throws here through known, while Flutter's controller logs an error and
        // returns.
        android.view.View v = known(viewId, "offset").getView();
        v.setX(platformViewsController.toPhysical(left));
        v.setY(platformViewsController.toPhysical(top));
    }

    /** Resizes the view and answers with its new size in logical pixels. */
    public void resize(platformchannels.ResizeRequest request, adapters.ResultAdapter onComplete) {
        android.view.View v = known(request.viewId, "resize").getView();
        int w = platformViewsController.toPhysical(request.newLogicalWidth);
        int h = platformViewsController.toPhysical(request.newLogicalHeight);
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(w, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(h, android.view.View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
        v.getLayoutParams().width = w;
        v.getLayoutParams().height = h;
        onComplete.onResized(platformViewsController.toLogical(w), platformViewsController.toLogical(h));
    }

    /** Replays a framework touch on the view, in physical pixels. */
    public void onTouch(platformchannels.TouchEvent touch) {
        PlatformView view = views.get(touch.viewId);
        if (view == null) {
            android.util.Log.e("PlatformViewsController", "Sending touch to an unknown view with id: " + touch.viewId);
            return;
        }
        float density = platformViewsController.context.getResources().getDisplayMetrics().density;
        java.util.List<?> props = (java.util.List<?>) touch.rawPointerPropertiesList;
        java.util.List<?> coords = (java.util.List<?>) touch.rawPointerCoords;
        android.view.MotionEvent.PointerProperties[] pp = new android.view.MotionEvent.PointerProperties[touch.pointerCount];
        android.view.MotionEvent.PointerCoords[] pc = new android.view.MotionEvent.PointerCoords[touch.pointerCount];
        for (int n = 0; n < touch.pointerCount; n++) {
            java.util.List<?> p = (java.util.List<?>) props.get(n);
            pp[n] = new android.view.MotionEvent.PointerProperties();
            pp[n].id = (Integer) p.get(0);
            pp[n].toolType = (Integer) p.get(1);
            java.util.List<?> c = (java.util.List<?>) coords.get(n);
            pc[n] = new android.view.MotionEvent.PointerCoords();
            pc[n].orientation = ((Number) c.get(0)).floatValue();
            pc[n].pressure = ((Number) c.get(1)).floatValue();
            pc[n].size = ((Number) c.get(2)).floatValue();
            pc[n].toolMajor = ((Number) c.get(3)).floatValue() * density;
            pc[n].toolMinor = ((Number) c.get(4)).floatValue() * density;
            pc[n].touchMajor = ((Number) c.get(5)).floatValue() * density;
            pc[n].touchMinor = ((Number) c.get(6)).floatValue() * density;
            pc[n].x = ((Number) c.get(7)).floatValue() * density;
            pc[n].y = ((Number) c.get(8)).floatValue() * density;
        }
        // The event is always rebuilt from the raw lists, whereas Flutter's controller can reuse
        // the tracked original MotionEvent.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(touch.downTime.longValue(), touch.eventTime.longValue(), touch.action,
                touch.pointerCount, pp, pc, touch.metaState, touch.buttonState, touch.xPrecision, touch.yPrecision, touch.deviceId,
                touch.edgeFlags, touch.source, touch.flags);
        view.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** 0 LTR, 1 RTL. */
    public void setDirection(int viewId, int direction) {
        if (direction != android.view.View.LAYOUT_DIRECTION_LTR && direction != android.view.View.LAYOUT_DIRECTION_RTL) {
            throw new IllegalStateException("Trying to set unknown direction value: " + direction + "(view id: " + viewId + ")");
        }
        known(viewId, "set direction for").getView().setLayoutDirection(direction);
    }
}
