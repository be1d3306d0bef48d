// Stand-in for the Flutter engine's FlutterEngineConnectionRegistry, here only its activity plugin
// binding (the engine stand-in keeps the plugins itself).
package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public final class FlutterEngineConnectionRegistry {
    private FlutterEngineConnectionRegistry() {
    }

    public static final class FlutterEngineActivityPluginBinding implements ActivityPluginBinding {
        private final Activity activity;

        public FlutterEngineActivityPluginBinding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    }
}
