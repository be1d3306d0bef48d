// Stand-in for the Flutter embedding's FlutterPlugin interface.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import channel.BinaryMessenger;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    // Stand-in for the Flutter embedding's FlutterPlugin.FlutterPluginBinding.
    final class FlutterPluginBinding {
        /**
         * The library gives these by getters, plus the engine, texture registry and assets.
         */
        public final Context applicationContext;
        public final BinaryMessenger binaryMessenger;
        public final io.flutter.plugin.platform.p_2 platformViewRegistry;

        public FlutterPluginBinding(Context context, BinaryMessenger messenger, io.flutter.plugin.platform.p_2 registry) {
            this.applicationContext = context;
            this.binaryMessenger = messenger;
            this.platformViewRegistry = registry;
        }
    }
}
