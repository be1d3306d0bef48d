/*
 * A SurfaceView that registers its holder callback at construction and keeps the renderer, paused
 * state and surface availability in public fields. connectSurfaceToRenderer passes the holder's
 * current surface to the renderer and fails fast with IllegalStateException if no renderer is set.
 */
package surface;

import android.content.Context;
import android.view.SurfaceView;

import app.platform.views.SurfaceCallback;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

/** A SurfaceView the Flutter renderer draws into while attached and not paused. */
public class SurfaceHost extends SurfaceView {
    public FlutterRenderer flutterRenderer;
    public boolean paused;
    public boolean surfaceAvailable;

    public SurfaceHost(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceCallback(this, 1));
    }

    public void connectSurfaceToRenderer() {
        if (flutterRenderer == null || getHolder() == null) {
            throw new IllegalStateException("connectSurfaceToRenderer() should only be called when flutterRenderer and getHolder() are non-null.");
        }
        flutterRenderer.startRenderingToSurface(getHolder().getSurface());
    }
}
