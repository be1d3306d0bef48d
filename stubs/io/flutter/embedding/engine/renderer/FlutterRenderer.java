// Stand-in for the Flutter engine's FlutterRenderer.
package io.flutter.embedding.engine.renderer;

import android.view.Surface;

import io.flutter.embedding.engine.FlutterJNI;

public class FlutterRenderer {
    public final FlutterJNI flutterJNI;
    public Surface surface;

    public FlutterRenderer(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }

    public void startRenderingToSurface(Surface surface) {
        if (this.surface != null) {
            stopRenderingToSurface();
        }
        this.surface = surface;
        flutterJNI.onSurfaceCreated(surface);
    }

    /**
     * Unlike Flutter's renderer, no UI-no-longer-displayed listener is notified here.
     */
    public void stopRenderingToSurface() {
        if (surface != null) {
            flutterJNI.onSurfaceDestroyed();
            surface = null;
        }
    }
}
