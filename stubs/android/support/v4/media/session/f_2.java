// Stand-in for the in-app SDK's content-optimizer store (an obfuscated class of its library).
package android.support.v4.media.session;

import android.content.Context;
import com.pelteno.insider.PreferenceFiles;
import content.ContentStore;
import org.json.JSONArray;
import org.json.JSONObject;

public final class f_2 {
    /** Stored contents. */
    public static JSONArray storedContents(Context context) {
        return content.VariableReader.storedContents(PreferenceFiles.open(context, "Insider"));
    }

    /** Stores the passive variables. */
    public static void storePassiveVariables(Context context, JSONArray passiveVariables) {
        PreferenceFiles.open(context, "Insider").edit().putString("insider_passive_variables", passiveVariables.toString()).apply();
    }

    /** Stores the contents. */
    public static void storeContents(Context context, JSONArray contents) {
        PreferenceFiles.open(context, "Insider").edit().putString("insider_contents", contents.toString()).apply();
    }

    /** Loads the contents into the session's cache, by name. */
    public static void loadContents(ContentStore store, JSONArray contents) {
        store.contents.clear();
        for (int n = 0; n < contents.length(); n++) {
            JSONObject item = contents.optJSONObject(n);
            if (item != null && item.has("name")) store.contents.put(item.optString("name"), item);
        }
    }
}
