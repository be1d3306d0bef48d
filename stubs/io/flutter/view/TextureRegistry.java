// Stand-in for the Flutter embedding's TextureRegistry.
package io.flutter.view;

public interface TextureRegistry {
    interface SurfaceProducer {
    }
}
