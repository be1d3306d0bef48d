// Stand-in for the Flutter engine's FlutterRenderer: a = the native interface, g() stops rendering.
package io.flutter.embedding.engine.renderer;

import android.view.Surface;

import io.flutter.embedding.engine.FlutterJNI;

public class FlutterRenderer {
    public final FlutterJNI a;
    public Surface surface;

    public FlutterRenderer(FlutterJNI flutterJNI) {
        this.a = flutterJNI;
    }

    public void startRenderingToSurface(Surface surface) {
        if (this.surface != null) {
            g();
        }
        this.surface = surface;
        a.onSurfaceCreated(surface);
    }

    /** stopRenderingToSurface */
    public void g() {
        if (surface != null) {
            a.onSurfaceDestroyed();
            surface = null;
        }
    }
}
