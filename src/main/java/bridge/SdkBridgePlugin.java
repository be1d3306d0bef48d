package bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;
import channels.Channel;

import com.pelteno.insider.InsiderSdk;

import java.util.ArrayList;
import java.util.Map;

/**
 * Serves calls on the "insider" channel: init starts the in-app SDK for the partner name, the
 * others go to the matching SdkBridge method (several arguments by their parameter names).
 */
public class SdkBridgePlugin implements h8.c_2, MethodCallHandler {
  public Channel channel;
  public Context context;

  @Override
  public void onAttachedToEngine(h8.b_2 flutterPluginBinding) {
    this.context = flutterPluginBinding.a;
    this.channel = new Channel(flutterPluginBinding.c, "insider");
    channel.setHandler(this);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodResult result) {
    Object arguments = call.b;
    switch (call.a) {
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
          result.success("[]");
          return;
        }
        SdkBridge.queryDateRange((Integer) call.a("type"), (String) call.a("startIso"), (String) call.a("endIso"),
            messages -> new Handler(Looper.getMainLooper()).post(() -> result.success(String.valueOf(messages))));
        return;
      case "updateUserAttributes":
        SdkBridge.updateUserAttributes((String) call.a("configurationID"), (Map) call.a("attrs"));
        break;
      case "setDateAttribute":
        SdkBridge.setDateAttribute((String) call.a("key"), (String) call.a("isoString"));
        break;
      case "sendProducts":
        SdkBridge.sendProducts((ArrayList) arguments);
        break;
      case "readString":
        result.success(SdkBridge.readString((Integer) call.a("type"), (String) call.a("key"), (String) call.a("defaultValue")));
        return;
      case "readStringSecondary":
        result.success(SdkBridge.readStringSecondary((Integer) call.a("type"), (String) call.a("key"), (String) call.a("defaultValue")));
        return;
      case "readInt":
        result.success(SdkBridge.readInt((Integer) call.a("defaultValue"), (Integer) call.a("type"), (String) call.a("key")));
        return;
      case "readIntSecondary":
        result.success(SdkBridge.readIntSecondary((Integer) call.a("defaultValue"), (Integer) call.a("type"), (String) call.a("key")));
        return;
      case "readBoolean":
        result.success(SdkBridge.readBoolean((Integer) call.a("type"), (String) call.a("key"), (Boolean) call.a("defaultValue")));
        return;
      case "readBooleanSecondary":
        result.success(SdkBridge.readBooleanSecondary((Integer) call.a("type"), (String) call.a("key"), (Boolean) call.a("defaultValue")));
        return;
      default:
        result.notImplemented();
        return;
    }
    result.success(Boolean.TRUE);
  }

  @Override
  public void onDetachedFromEngine(h8.b_2 binding) {
    this.channel.setHandler(null);
  }
}
