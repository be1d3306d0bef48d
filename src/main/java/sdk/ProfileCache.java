/*
 * Keeps the current profile in memory and, when asked, in private SharedPreferences.
 */
package sdk;

import android.content.Context;
import org.json.JSONObject;

/** Keeps the current user profile, and a copy in the SDK's preferences when asked. */
public final class ProfileCache {
    public static final ProfileCache shared = new ProfileCache();
    private Object currentProfile;

    public ProfileCache manager() {
        return this;
    }

    public Object getCurrentProfile() {
        return currentProfile;
    }

    public void setProfile(Object profile, boolean writeToCache) {
        currentProfile = profile;
        if (!writeToCache) return;
        // SdkContext must be initialized first or this throws IllegalStateException, and by then
        // the in-memory profile has already been replaced.
        android.content.SharedPreferences prefs = SdkContext.applicationContext()
                .getSharedPreferences("sdk.ProfileCache", Context.MODE_PRIVATE);
        // Only a JSONObject is saved, as its string form; any other profile, including null,
        // removes the saved entry.
        if (profile instanceof JSONObject) prefs.edit().putString("profile", profile.toString()).apply();
        else prefs.edit().remove("profile").apply();
    }
}
