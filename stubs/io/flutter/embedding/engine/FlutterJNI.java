// Stand-in for the Flutter engine's native interface: records the render surface and its size.
package io.flutter.embedding.engine;

import android.view.Surface;

public class FlutterJNI {
    public Surface surface;
    public int width;
    public int height;

    public float displayWidth;
    public float displayHeight;
    public float displayDensity;

    /**
     * The display id is dropped and the values stay here; the library passes them to the native
     * engine.
     */
    public void updateDisplayMetrics(int displayId, float width, float height, float density) {
        this.displayWidth = width;
        this.displayHeight = height;
        this.displayDensity = density;
    }

    public void onSurfaceCreated(Surface surface) {
        this.surface = surface;
    }

    public void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onSurfaceDestroyed() {
        this.surface = null;
    }
}
