/*
 * A Flutter plugin that answers method calls on the "insider" channel. Attaching stores the
 * application context and registers the plugin as the channel's handler; detaching clears the
 * handler. onMethodCall casts each call's arguments to the type it expects and forwards them to
 * InsiderSdk or SdkBridge. Setters break out of the switch to a shared success(true) reply,
 * readers reply with their value and return, queryDateRange replies later, and unknown methods get
 * notImplemented.
 */
package bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;
import channels.Channel;

import com.pelteno.insider.InsiderSdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;

import java.util.ArrayList;
import java.util.Map;

/**
 * Serves calls on the "insider" channel: init starts the in-app SDK for the partner name, the
 * others go to the matching SdkBridge method (several arguments by their parameter names).
 */
public class SdkBridgePlugin implements FlutterPlugin, MethodCallHandler {
  public Channel channel;
  public Context context;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    this.context = flutterPluginBinding.applicationContext;
    this.channel = new Channel(flutterPluginBinding.binaryMessenger, "insider");
    channel.setHandler(this);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodResult result) {
    Object arguments = call.arguments;
    switch (call.method) {
      // Here the arguments are a single string rather than a map; any other type throws
      // ClassCastException out of onMethodCall before a reply is sent.
      case "init":
        InsiderSdk.instance.init(context, (String) arguments);
        break;
      case "setBirthDate":
        SdkBridge.setBirthDate((String) arguments);
        break;
      case "setGender":
        SdkBridge.setGender((Integer) arguments);
        break;
      case "queryDateRange":
        // Answered on the main thread once the SDK delivers the messages; before init, none.
        if (!InsiderSdk.instance.isActive()) {
          // An empty JSON array string keeps the reply type the same as the string built from the
          // SDK's messages.
          result.success("[]");
          return;
        }
        // This returns without replying here. String.valueOf builds the reply text from whatever
        // the SDK delivers, giving "null" if it delivers null.
        SdkBridge.queryDateRange((Integer) call.argument("type"), (String) call.argument("startIso"), (String) call.argument("endIso"),
            messages -> new Handler(Looper.getMainLooper()).post(() -> result.success(String.valueOf(messages))));
        return;
      case "updateUserAttributes":
        SdkBridge.updateUserAttributes((String) call.argument("configurationID"), (Map) call.argument("attrs"));
        break;
      case "setDateAttribute":
        SdkBridge.setDateAttribute((String) call.argument("key"), (String) call.argument("isoString"));
        break;
      case "sendProducts":
        SdkBridge.sendProducts((ArrayList) arguments);
        break;
      case "readString":
        result.success(SdkBridge.readString((Integer) call.argument("type"), (String) call.argument("key"), (String) call.argument("defaultValue")));
        return;
      case "readStringSecondary":
        result.success(SdkBridge.readStringSecondary((Integer) call.argument("type"), (String) call.argument("key"), (String) call.argument("defaultValue")));
        return;
      case "readInt":
        // readInt and readIntSecondary take defaultValue first, unlike the string and boolean
        // readers, which take it last.
        result.success(SdkBridge.readInt((Integer) call.argument("defaultValue"), (Integer) call.argument("type"), (String) call.argument("key")));
        return;
      case "readIntSecondary":
        result.success(SdkBridge.readIntSecondary((Integer) call.argument("defaultValue"), (Integer) call.argument("type"), (String) call.argument("key")));
        return;
      case "readBoolean":
        result.success(SdkBridge.readBoolean((Integer) call.argument("type"), (String) call.argument("key"), (Boolean) call.argument("defaultValue")));
        return;
      case "readBooleanSecondary":
        result.success(SdkBridge.readBooleanSecondary((Integer) call.argument("type"), (String) call.argument("key"), (Boolean) call.argument("defaultValue")));
        return;
      default:
        result.notImplemented();
        return;
    }
    // Only setters that break out of the switch reach this line; every other case has already
    // replied and returned.
    result.success(Boolean.TRUE);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Only the handler is cleared; the channel and context fields keep their values.
    this.channel.setHandler(null);
  }
}
