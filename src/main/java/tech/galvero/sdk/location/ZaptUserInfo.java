/*
 * Identifies the app user and device, and stores that identity as one JSON string in private
 * SharedPreferences. The constructor fills userId from the platform's ANDROID_ID and deviceId from
 * build properties; visitableId, userName and a string-to-string category map are optional. commit
 * serialises through toJSON, recover and getInstance read the data back through fromJSON, and
 * getInstance falls back to a fresh instance when nothing parses. The static log manager must be
 * set through setLogManager before getInstance, recover or commit is called, because each of them
 * logs through it.
 */
package tech.galvero.sdk.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@Keep
public class ZaptUserInfo {
    private static final String ZAPT_USER_INFO_KEY = "ZAPT_USER_INFO_KEY";
    private static final String ANDROID_PLATFORM = "Android";

    private static ZaptUserInfo INSTANCE;

    private Map<String, String> categories;
    private Context context;
    private String userId;
    private String deviceId;
    private String visitableId;
    private String userName;
    private static LogManager logManager;

    /**
     * Calling the lazy getters here fills userId and deviceId at once, because both fields are
     * still null.
     */
    public ZaptUserInfo(Context context) {
        this.context = context;

        this.userId = this.getUserId();
        this.deviceId = this.getDeviceId();
        this.categories = new HashMap<>();
    }

    /**
     * Returns null if the JSON does not parse or lacks userId or deviceId. visitableId, userName
     * and categories are optional, and their values from the constructor are overwritten.
     */
    public static ZaptUserInfo fromJSON(String json, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(new JSONTokener(json));
            // Built through the constructor, so the stored userId and deviceId replace the values
            // it derived, and the categories map starts empty.
            ZaptUserInfo res = new ZaptUserInfo(context);

            res.userId = jsonObject.getString("userId");
            res.deviceId = jsonObject.getString("deviceId");
            // commit leaves the key out while no visitable id is set.
            res.visitableId = jsonObject.optString("visitableId", null);
            // toJSON omits userName when it is null, so a missing key here only leaves it null.
            try {
                res.userName = jsonObject.getString("userName");
            }
            catch (JSONException e) {
                //ignore
            }

            try {
                // A user saved with null categories has no such key; the exception is caught and
                // logged, and the map stays empty.
                JSONObject tmpJson = jsonObject.getJSONObject("categories");
                if(tmpJson != null) {
                    Iterator<String> it = tmpJson.keys();
                    if(it != null) {
                        while (it.hasNext()) {
                            String key = it.next();
                            res.categories.put(key, tmpJson.getString(key));
                        }
                    }
                }
            }
            catch (JSONException e) {
                logManager.d("tech.galvero.sdk.location.ZaptUserInfo", "Could not get user categories");
            }

            return res;
        }
        catch (JSONException e) {
            return null;
        }
    }

    /**
     * The first call decides the singleton: a stored user if one parses, otherwise a new instance
     * that is not saved until commit is called.
     */
    public static ZaptUserInfo getInstance(Context context) {
        if(INSTANCE == null) {
            ZaptUserInfo res = recover(context, logManager);
            if(res != null) {
                INSTANCE = res;
            }
            else {
                INSTANCE = new ZaptUserInfo(context);
            }
        }

        return INSTANCE;
    }

    private String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private String getModel() {
        return Build.MODEL;
    }

    private String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static ZaptUserInfo recover(Context context, LogManager logManager) {
        logManager.d("tech.galvero.sdk.location.ZaptUserInfo", "Recovering user locally");
        SharedPreferences sharedPreferences = context.getSharedPreferences("ZAPT_SDK_PREFERENCES", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(ZAPT_USER_INFO_KEY, null);
        // Data that does not parse also yields null, through fromJSON.
        if(json != null) {
            ZaptUserInfo res = fromJSON(json, context);
            logManager.d("tech.galvero.sdk.location.ZaptUserInfo", "Recovered user locally");
            return res;
        }
        return null;
    }

    public static void setLogManager(LogManager logManager) {
        ZaptUserInfo.logManager = logManager;
    }

    /**
     * Empties the whole preferences file, not only the user key, and writes synchronously with
     * commit. In memory only categories and userName are reset; userId, deviceId and visitableId
     * remain and are written again by the next commit.
     */
    public void clear() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ZAPT_SDK_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        // clears all data from SharedPreferences
        sharedPreferencesEditor.clear();
        sharedPreferencesEditor.commit();
        this.setCategories(new HashMap<>());
        this.setUserName(null);
    }

    // Commit user information to SharedPreferences
    public void commit() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ZAPT_SDK_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        logManager.d("tech.galvero.sdk.location.ZaptUserInfo", "Saving user locally");
        editor.putString(ZAPT_USER_INFO_KEY, this.toJSON());
        // apply writes in the background, so the data may not yet be on disk when this method
        // returns.
        editor.apply();
        logManager.d("tech.galvero.sdk.location.ZaptUserInfo", "Saved user locally");
    }

    /**
     * Returns the same live map as getData, so changes made through either one are saved by the
     * next commit.
     */
    @Deprecated
    public Map<String, String> getCategories() {
        return categories;
    }

    @Keep
    public Map<String, String> getData() {
        return categories;
    }

    public String getDeviceId() {
        // For manufacturer Acme, model X1 and release 13 this gives Acme_X1_Android_13.
        if (deviceId == null)
            deviceId = getManufacturer() + "_" + getModel() + "_" + ANDROID_PLATFORM + "_" + getOSVersion();
        return deviceId;
    }

    public String getUserId() {
        if (userId == null)
            userId = getUuid(context);
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Keep
    public String getVisitableId() {
        return visitableId;
    }

    public void setCategories(Map<String, String> categories) {
        this.categories = categories;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Keep
    public void setVisitableId(String visitableId) {
        this.visitableId = visitableId;
    }

    /**
     * Keys whose value is null are left out, because putting null removes the key; an exception
     * yields the literal text null instead of JSON.
     */
    public String toJSON() {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("deviceId", deviceId);
            json.put("visitableId", visitableId);
            try {
                json.put("userName", userName);
            }
            catch(JSONException e) {
                //ignore
            }
            if(categories != null)
                json.put("categories", new JSONObject(categories));

            return json.toString();
        }
        catch(JSONException e) {
            return "null";
        }
    }
}
