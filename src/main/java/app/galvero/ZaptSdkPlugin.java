/*
 * Bridges the "zapt_sdk_flutter" method channel to ZaptSDK through a k holder. In that holder,
 * field b is used as the ZaptSDK, c as the Context and d as the current FlutterActivity.
 * onAttachedToEngine builds the holder and channel and also registers the "zapt_web_view" platform
 * view. onMethodCall then dispatches each call by name. Most branches catch and log SDK errors and
 * still answer TRUE. The activity lifecycle hooks keep d set only while an activity is attached,
 * and the dialog and permission calls depend on it.
 */
package app.galvero;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import app.platform.views.WebViewPlatformViewFactory;

import io.flutter.embedding.android.FlutterActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;

import java.util.Map;
import java.util.Objects;

import channel.BinaryMessenger;
import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;
import channels.Channel;

import m4.k;

import tech.galvero.sdk.location.ZaptSDK;
import tech.galvero.sdk.location.ZaptSDKContext;
import tech.galvero.sdk.location.ZaptSDKOptions;
import tech.galvero.sdk.location.ZaptUserInfo;

public class ZaptSdkPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel for the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the plugin is detached from the Flutter Engine
  public Channel channel;
  /**
   * Kept so addListener can open new event channels on the same messenger.
   */
  public BinaryMessenger messenger;
  /**
   * Holder shared by every method branch; it is replaced each time the plugin attaches to an
   * engine.
   */
  public k sdkHolder;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    final Context context = flutterPluginBinding.applicationContext;
    // Built from the application context, so it outlives any single activity; d stays empty until
    // an activity attaches.
    this.sdkHolder = new k(context, 9);
    this.messenger = flutterPluginBinding.binaryMessenger;
    this.channel = new Channel(this.messenger, "zapt_sdk_flutter");
    // The handler is set only after sdkHolder exists, so no call can reach onMethodCall before the
    // holder is ready.
    channel.setHandler(this);
    // The view factory shares the same messenger as the method and event channels.
    flutterPluginBinding.platformViewRegistry.registerViewFactory(
            "zapt_web_view",
            new WebViewPlatformViewFactory(this.messenger));
  }

  @Override
  public void onMethodCall(MethodCall call, MethodResult result) {
    Object arguments = call.arguments;
    switch (call.method) {
      case "initialize":
        // The argument must be a String; getMapLink makes the same initializeSdk call.
        this.sdkHolder.initializeSdk((String) arguments);
        // Answers TRUE once initializeSdk returns; a non-String argument throws ClassCastException
        // before any result is sent.
        result.success(Boolean.TRUE);
        break;
      case "requestPermissions":
        // With no activity attached, d is null and that null is passed to the SDK; any exception
        // is only logged.
        try {
          ((ZaptSDK) this.sdkHolder.b).requestPermissions((FlutterActivity) this.sdkHolder.d);
        } catch (Exception e) {
          Log.d("Error", e.getMessage());
        }
        // TRUE is sent even when the request threw, so Dart cannot tell success from a logged
        // failure.
        result.success(Boolean.TRUE);
        break;
      case "requestPermissionsBackground": {
        Map alertConfig = (Map) arguments;
        try {
          String titleAlert;
          String messageAlert;
          String titleNoGranted;
          String messageNoGranted;
          // A null argument leaves all four texts null, which then selects the defaults below.
          if (alertConfig != null) {
            titleAlert = (String) alertConfig.get("titleAlert");
            messageAlert = (String) alertConfig.get("messageAlert");
            titleNoGranted = (String) alertConfig.get("titleNoGranted");
            messageNoGranted = (String) alertConfig.get("messageNoGranted");
          } else {
            titleAlert = null;
            messageAlert = null;
            messageNoGranted = null;
            titleNoGranted = null;
          }
          // Without a title, all texts fall back to the defaults.
          if (titleAlert == null) {
            titleAlert = "Esse app necessita de acesso a localiza\u00e7\u00e3o";
            messageAlert = "Para te apresentarmos notifica\u00e7\u00f5es por proximidades necessitamos da permiss\u00e3o de localiza\u00e7\u00e3o sempre";
            titleNoGranted = "Funcionalidade limitada sem a permiss\u00e3o de localiza\u00e7\u00e3o";
            messageNoGranted = "Como a permiss\u00e3o de localiza\u00e7\u00e3o o tempo todo n\u00e3o foi concedida esse ap n\u00e3o vai te enviar as melhores notifica\u00e7\u00f5es por proximidade. Para alterar a permiss\u00e3o acesse: Configura\u00e7\u00f5es -> Aplicativos -> Permiss\u00f5es e conceda a permiss\u00e3o total";
          }
          // With no attached activity no dialog is built and nothing is requested, yet the call
          // still answers TRUE.
          if (this.sdkHolder.d != null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder((FlutterActivity) this.sdkHolder.d);
            alertBuilder.setTitle(titleAlert);
            if (messageAlert != null) {
              alertBuilder.setMessage(messageAlert);
            }
            AlertDialog.Builder noGrantedBuilder = new AlertDialog.Builder((FlutterActivity) this.sdkHolder.d);
            // Example: a map with only titleAlert keeps that title, and the first dialog has no
            // message while the second has no title or message.
            if (titleNoGranted != null) {
              noGrantedBuilder.setTitle(titleNoGranted);
            }
            if (messageNoGranted != null) {
              noGrantedBuilder.setMessage(messageNoGranted);
            }
            ((ZaptSDK) this.sdkHolder.b).requestPermissionsBackground((FlutterActivity) this.sdkHolder.d, alertBuilder, noGrantedBuilder);
          }
        } catch (Exception e) {
          Log.d("Error", e.getMessage());
        }
        result.success(Boolean.TRUE);
        break;
      }
      case "addListener":
        try {
          // Each call registers a fresh EventChannel under the given name; the SDK listener is
          // only added when Dart starts listening on it.
          new EventChannel(this.messenger, (String) arguments).setStreamHandler(new ChannelHandler(this.sdkHolder, 0));
        } catch (Exception e) {
          Log.d("Error", e.getMessage());
          // No stream was registered.
          result.success(Boolean.FALSE);
          break;
        }
        // TRUE means the stream handler was registered, not that any beacon listener is active
        // yet.
        result.success(Boolean.TRUE);
        break;
      case "setDebug": {
        Boolean debug = (Boolean) arguments;
        // A null argument throws NullPointerException here, outside any try, so this branch sends
        // no result.
        Objects.requireNonNull(debug);
        ZaptSDKOptions.getInstance().setDebug(debug);
        result.success(Boolean.TRUE);
        break;
      }
      case "setVisitable": {
        String visitableId = (String) arguments;
        // A null id changes nothing but still answers TRUE.
        if (visitableId != null) {
          ((ZaptSDK) this.sdkHolder.b).setVisitableId(visitableId);
          ZaptUserInfo userInfo = ZaptUserInfo.getInstance((Context) this.sdkHolder.c);
          userInfo.setVisitableId(visitableId);
          // The id is set on the SDK instance and also stored in ZaptUserInfo, which commit
          // persists.
          userInfo.commit();
        }
        result.success(Boolean.TRUE);
        break;
      }
      case "setDisableSyncingForPositioning": {
        Boolean disableSyncingForPositioning = (Boolean) arguments;
        try {
          // The Boolean is passed on as given, null included; errors from the SDK context are only
          // logged.
          ZaptSDKContext.getInstance((Context) this.sdkHolder.c).getOptions().setDisableSyncingForPositioning(disableSyncingForPositioning);
        } catch (Exception e) {
          Log.d("Error", e.getMessage());
        }
        result.success(Boolean.TRUE);
        break;
      }
      case "setDisableSyncingForAnalytics": {
        Boolean disableSyncingForAnalytics = (Boolean) arguments;
        try {
          ZaptSDKContext.getInstance((Context) this.sdkHolder.c).getOptions().setDisableSyncingForAnalytics(disableSyncingForAnalytics);
        } catch (Exception e) {
          Log.d("Error", e.getMessage());
        }
        result.success(Boolean.TRUE);
        break;
      }
      case "removeLocationListener":
        try {
          ((ZaptSDK) this.sdkHolder.b).removeBeaconListeners();
        } catch (Exception e) {
          Log.d("Error", e.getMessage());
        }
        result.success(Boolean.TRUE);
        break;
      case "getMapLink": {
        Map options = (Map) call.argument("options");
        // A missing placeId throws NullPointerException here, before any result is sent.
        String placeId = Objects.requireNonNull((String) call.argument("placeId"));
        String map = "";
        // An empty placeId skips SDK work and returns the empty string from the line above.
        if (!placeId.isEmpty()) {
          // Initializes the SDK with this placeId first, the same call that "initialize" makes.
          this.sdkHolder.initializeSdk(placeId);
          ZaptSDK zaptSDK = (ZaptSDK) this.sdkHolder.b;
          // A null or empty options map falls back to the no-argument getMapLink.
          map = options != null && !options.isEmpty() ? zaptSDK.getMapLink(options) : zaptSDK.getMapLink();
        }
        result.success(map);
        break;
      }
      default:
        result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Only the handler is cleared; sdkHolder and its activity reference stay as they were.
    this.channel.setHandler(null);
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    // sdkHolder.d is refreshed on attach and reattach; the detach hooks clear it, so no destroyed activity is kept.
    this.sdkHolder.d = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // While d is null, requestPermissionsBackground builds no dialogs and requestPermissions
    // passes null.
    this.sdkHolder.d = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    this.sdkHolder.d = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    this.sdkHolder.d = null;
  }
}
