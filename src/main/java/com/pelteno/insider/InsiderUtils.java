package com.pelteno.insider;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import org.json.JSONObject;

/** In-app SDK utilities: endpoints, requests, device facts, value checks. */
public final class InsiderUtils {
    /** Name of the SDK's preference file. */
    public static final String PREFS_NAME = "Insider";

    private static final String BASE = "https://inapp.example/api/";

    /** Default path for each endpoint key. */
    private static String defaultPath(String key) {
        switch (key) {
            case "insider_session_start": return "session/start";
            case "insider_session_stop": return "session/stop";
            case "insider_get_geofences": return "geofences";
            case "insider_amplification": return "amplification";
            case "insider_gdpr_consent_set": return "gdpr/consent";
            case "insider_logging": return "logging";
            case "insider_message_center": return "message-center";
            default: return key;
        }
    }

    private static String stringResource(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /**
     * Endpoint for {@code defaultKey}. When the app's string resource {@code customFlagKey} is "true"
     * and {@code customKey} names a URL, that URL is used.
     */
    public static String endpoint(Context context, String customFlagKey, String customKey, String defaultKey) {
        try {
            if ("true".equalsIgnoreCase(stringResource(context, customFlagKey))) {
                String custom = stringResource(context, customKey);
                if (custom != null && !custom.isEmpty()) return custom;
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        }
        return BASE + defaultPath(defaultKey);
    }

    /** Endpoint with no custom override. */
    public static String defaultEndpoint(Context context, String key) {
        return BASE + defaultPath(key);
    }

    /**
     * POSTs {@code body} as JSON to {@code url}. With {@code fireAndForget} the response body is not
     * read. A failed request gives a result whose body is null.
     */
    public static HttpResult post(String url, JSONObject body, Context context, boolean fireAndForget, RequestType type) {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-Request-Type", type.name());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.valueOf(body).getBytes(StandardCharsets.UTF_8));
            }
            result.status = connection.getResponseCode();
            if (result.status >= 200 && result.status < 300) {
                if (fireAndForget) {
                    result.body = "";
                } else {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] chunk = new byte[4096];
                        int n;
                        while ((n = in.read(chunk)) != -1) buffer.write(chunk, 0, n);
                        result.body = buffer.toString("UTF-8");
                    }
                }
            } else {
                InsiderLog.error("request", "Request failed.", new JSONObject().put("type", type.name()).put("status", result.status), "M_2-c");
            }
        } catch (Exception e) {
            InsiderSdk.instance.reportException(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
        return result;
    }

    /** The device's push service provider: by the installed service package. */
    public static ServiceProvider serviceProvider(Context context) {
        if (installed(context, "com.google.android.gms")) return ServiceProvider.GOOGLE;
        if (installed(context, "com.huawei.hwid")) return ServiceProvider.HUAWEI;
        return ServiceProvider.OTHER;
    }

    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Sound for a name with no raw resource: the default notification sound. */
    public static Uri notificationSound(Context context, String soundName) {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /** Drawable resource id by name, 0 when absent. */
    public static int drawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Counts session starts. */
    public static void countSessionStart(Context context) {
        SharedPreferences prefs = PreferenceFiles.open(context, PREFS_NAME);
        prefs.edit().putInt("insider_session_count", prefs.getInt("insider_session_count", 0) + 1).apply();
    }

    /** Install-scoped device id, made once and kept in preferences. */
    public static synchronized String udid(Context context) {
        SharedPreferences prefs = PreferenceFiles.open(context, PREFS_NAME);
        String udid = prefs.getString("insider_udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString("insider_udid", udid).apply();
        }
        return udid;
    }

    public static boolean notificationsEnabled(Context context) {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N
                || ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    public static boolean locationPermitted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static String sdkVersion() {
        return "1.0.0";
    }

    /** Device info as JSON; the stored push token goes with it. */
    public static JSONObject deviceInfoJson(Map<String, Object> info) throws Exception {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : info.entrySet()) json.put(entry.getKey(), entry.getValue());
        if (InsiderSdk.instance.pushToken != null) json.put("push_token", InsiderSdk.instance.pushToken);
        return json;
    }

    /** Parses a response; null for null, empty or non-object text. */
    public static JSONObject parseResponse(String response) {
        if (response == null || response.isEmpty()) return null;
        try {
            JSONObject json = new JSONObject(response);
            return json.length() == 0 ? null : json;
        } catch (Exception e) {
            return null;
        }
    }

    public static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** Applies an amplification action: it is shown as a push. */
    public static void applyAmplificationAction(Context context, HashMap<String, Object> action, boolean fromAmplification) {
        android.os.Bundle data = new android.os.Bundle();
        for (Map.Entry<String, Object> entry : action.entrySet()) data.putString(entry.getKey(), String.valueOf(entry.getValue()));
        data.putBoolean("amplification", fromAmplification);
        InsiderSdk.instance.handlePush(context, new inapp.PushMessage(data));
    }

    /** ISO-8601 UTC text of a date, null for null. */
    public static String isoDate(Date date) {
        if (date == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** A custom key: letters, digits and underscores, not starting with an underscore. */
    public static boolean isValidKey(String key) {
        return key != null && key.matches("[A-Za-z0-9][A-Za-z0-9_]{0,99}");
    }

    /** The non-empty entries of an array, null when none are left. */
    public static String[] nonEmptyItems(String[] items) {
        if (items == null) return null;
        ArrayList<String> kept = new ArrayList<>();
        for (String item : items) if (item != null && !item.isEmpty()) kept.add(item);
        return kept.isEmpty() ? null : kept.toArray(new String[0]);
    }
}
