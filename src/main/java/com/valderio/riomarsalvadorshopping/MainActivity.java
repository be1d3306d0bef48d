/*
 * Flutter host activity that registers two plugins on its engine and publishes itself in a shared
 * holder while alive.
 */
package com.valderio.riomarsalvadorshopping;

import android.os.Bundle;

import app.galvero.ZaptSdkPlugin;

import appstate.MainActivityHolder;

import bridge.SdkBridgePlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/** The Flutter host activity; its engine carries the app's plugins. */
public class MainActivity extends FlutterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which runs configureFlutterEngine, so the plugins can already
        // find this activity.
        MainActivityHolder.activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        engine.add(new ZaptSdkPlugin());
        engine.add(new SdkBridgePlugin());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if still this instance, so a newer activity that took the holder keeps it.
        if (MainActivityHolder.activity == this) {
            MainActivityHolder.activity = null;
        }
    }
}
