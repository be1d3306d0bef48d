// Stand-in for the Flutter engine: an in-process binary messenger (the Dart side is played by the
// host), a platform view registry, and plugins attached with their engine and activity bindings.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import androidx.camera.core.impl.W_2;

import java.util.ArrayList;
import java.util.List;

import channel.BinaryMessenger;
import engine.MessageDispatcher;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.platform.p_2;

public class FlutterEngine implements D8.b_2 {
    /** The engine's native side, which receives the display metrics. */
    public final FlutterJNI flutterJNI = new FlutterJNI();
    public final Context context;
    public final MessageDispatcher dispatcher = new MessageDispatcher();
    public final BinaryMessenger messenger;
    public final p_2 platformViews = new p_2();
    public final List<FlutterPlugin> plugins = new ArrayList<>();
    public FlutterEngineConnectionRegistry.FlutterEngineActivityPluginBinding activityBinding;
    public final platformchannels.StateChannel restoration = new platformchannels.StateChannel(false);

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.messenger = new W_2(dispatcher, 0);
        // System channels the framework talks to.
        platformViews.platformViewsController = new io.flutter.plugin.platform.PlatformViewsController(this.context, platformViews);
        handlers.ChannelState views = new handlers.ChannelState();
        views.delegate = platformViews;
        new channels.Channel(messenger, "flutter/platform_views", channels.CallCodec.shared, null).setHandler(new W_2(views, 27));
        new channels.Channel(messenger, "flutter/restoration", channels.CallCodec.shared, null).setHandler(new W_2(restoration, 28));
        holders.HandlerRef spellCheck = new holders.HandlerRef();
        spellCheck.handler = new io.flutter.plugin.editing.SpellCheckPlugin(this.context);
        new channels.Channel(messenger, "flutter/spellcheck", channels.CallCodec.shared, null).setHandler(new W_2(spellCheck, 29));
        W_2 keyboard = new W_2(messenger);
        keyboard.target = (java.util.function.Supplier<java.util.Map<Long, Long>>) java.util.HashMap::new;
        new W_2(messenger, 26);
        new W_2(messenger, 0);
    }

    /**
     * The library skips a plugin whose class is already added; here a duplicate is added and
     * attached again, and each binding is a new object.
     */
    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, messenger, platformViews));
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void attachToActivity(Activity activity) {
        activityBinding = new FlutterEngineConnectionRegistry.FlutterEngineActivityPluginBinding(activity);
        platformViews.platformViewsController = new io.flutter.plugin.platform.PlatformViewsController(activity, platformViews);
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    /**
     * The library's destroy also detaches activity-aware plugins from an attached activity and
     * passes the binding given on attach; here only onDetachedFromEngine runs, with a new binding.
     */
    public void destroy() {
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(context, messenger, platformViews));
        }
        plugins.clear();
    }
}
