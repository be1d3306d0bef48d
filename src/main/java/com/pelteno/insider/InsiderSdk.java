package com.pelteno.insider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import catalog.ProductPayload;
import inapp.PushMessage;
import org.json.JSONObject;

/** The in-app SDK instance: session, user, events, pushes and token. */
public final class InsiderSdk {
    public static InsiderSdk instance = new InsiderSdk();

    /** Session manager; set by init. */
    public SessionManager sessionManager;
    /** Push token kept for the next session request. */
    public String pushToken;

    /** Starts the SDK for the partner: the session manager, then an app-open session start. */
    public void init(Context context, String partnerName) {
        InsiderSettings.partnerName = partnerName;
        sessionManager = new SessionManager(context);
        // A token that came before the start is stored now; else the stored one goes with the session.
        if (pushToken == null) pushToken = sessionManager.prefs.getString("insider_push_token", null);
        else sessionManager.prefs.edit().putString("insider_push_token", pushToken).apply();
        sessionManager.startSession(SessionStartReason.SESSION_START_REQUEST_REASON_APP_OPEN);
    }

    /** Reports an exception of the SDK's own work. */
    public void reportException(Throwable t) {
        Log.e("Insider", "SDK exception", t);
        try {
            InsiderLog.error("exception", String.valueOf(t), new JSONObject().put("class", t.getClass().getName()), "i_2-z");
        } catch (Exception ignored) {
        }
    }

    /** The current user. */
    public InsiderUser currentUser() {
        return sessionManager.user;
    }

    /** Whether the SDK is initialised and not disabled by the server. */
    public boolean isActive() {
        return sessionManager != null && !sessionManager.disabled;
    }

    /** Starts an event to tag. */
    public InsiderEvent startEvent(String name) {
        return new InsiderEvent(name);
    }

    /** In-app shown: tagged as a seen event with its ids. */
    public void tagInAppSeen(int inAppId, int variantId) {
        new InsiderEvent("inapp_seen").putInt(inAppId, "inapp_id").putInt(variantId, "variant_id").commit();
    }

    /** A product from its required fields; invalid when one is missing or the price is negative. */
    public ProductPayload createProduct(String id, String name, String[] taxonomy, String imageUrl, Double price, String currency) {
        return new ProductPayload(id, name, taxonomy, imageUrl, price, currency);
    }

    public void handlePush(Context context, com.google.firebase.messaging.RemoteMessage message) {
        handlePush(context, new PushMessage(message.bundle));
    }

    /** Handles a push for the SDK: posts its notification (title, message, optional deep link). */
    public void handlePush(Context context, PushMessage message) {
        Bundle data = message.data;
        app.events.EventLogger.log(InsiderLogKey.pushReceived, Log.INFO, String.valueOf(data));
        String title = data.getString("title");
        String body = data.getString("message", data.getString("body"));
        if (body == null) return;
        String channelId = data.getString("channel_id", "insider_channel");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) intent = new Intent();
        intent.putExtras(data);
        if (data.getString("deep_link") != null) intent.setData(android.net.Uri.parse(data.getString("deep_link")));
        int id = data.getString("camp_id") != null ? data.getString("camp_id").hashCode() : (int) System.currentTimeMillis();
        int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent tap = PendingIntent.getActivity(context, id, intent, immutable | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        Notification notification = builder
                .setContentTitle(title).setContentText(body).setAutoCancel(true)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setContentIntent(tap).build();
        manager.notify(id, notification);
    }

    /** Stores the push token for the next session request. */
    public void setPushToken(String token) {
        pushToken = token;
        if (sessionManager != null) PreferenceFiles.open(sessionManager.context, PreferenceFile.INSIDER.fileName()).edit().putString("insider_push_token", token).apply();
        app.events.EventLogger.log(InsiderLogKey.pushTokenSet, Log.INFO, token);
    }
}
