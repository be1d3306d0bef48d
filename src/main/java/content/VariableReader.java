/*
 * Looks up content-optimizer variables by name and converts the value to a string, int or boolean,
 * falling back to the caller's default. The primary getters read the in-memory store map; the
 * Secondary ones scan the JSON array kept in preferences. Either way value() filters by data type
 * first, and the typed helpers return the default for a value of the wrong Java type.
 */
package content;

import android.content.SharedPreferences;
import com.pelteno.insider.ContentDataType;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads content-optimizer variables: the primary reads use the session's cache, the secondary reads
 * the stored contents. A variable counts when its data_type matches; otherwise the default is given.
 */
public final class VariableReader {
    static Object value(JSONObject item, ContentDataType type) {
        // A missing data_type is read as "content", and the comparison with the enum name ignores
        // case.
        if (item == null || !type.name().equalsIgnoreCase(item.optString("data_type", "content"))) return null;
        return item.opt("value");
    }

    /** The stored contents; empty when none or unreadable. */
    public static JSONArray storedContents(SharedPreferences prefs) {
        try {
            // Any parse failure, such as a stored string that is not an array, yields an empty
            // array instead of an exception.
            return new JSONArray(prefs.getString("insider_contents", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    static JSONObject stored(SharedPreferences prefs, String key) {
        JSONArray contents = storedContents(prefs);
        for (int n = 0; n < contents.length(); n++) {
            JSONObject item = contents.optJSONObject(n);
            // The first entry whose name matches wins; entries that are not objects are skipped.
            if (item != null && key.equals(item.optString("name"))) return item;
        }
        return null;
    }

    static String str(Object v, String def) {
        return v instanceof String ? (String) v : def;
    }

    static int num(Object v, int def) {
        // Any Number is cut with intValue, so 2.9 becomes 2 and a long beyond int range wraps.
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    static boolean bool(Object v, boolean def) {
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public static String getString(ContentStore store, SharedPreferences prefs, String key, String def, ContentDataType type) {
        return str(value(store.contents.get(key), type), def);
    }

    public static String getStringSecondary(ContentStore store, SharedPreferences prefs, String key, String def, ContentDataType type) {
        return str(value(stored(prefs, key), type), def);
    }

    public static int getInt(ContentStore store, SharedPreferences prefs, String key, int def, ContentDataType type) {
        return num(value(store.contents.get(key), type), def);
    }

    public static int getIntSecondary(ContentStore store, SharedPreferences prefs, String key, int def, ContentDataType type) {
        return num(value(stored(prefs, key), type), def);
    }

    public static boolean getBoolean(ContentStore store, SharedPreferences prefs, String key, boolean def, ContentDataType type) {
        return bool(value(store.contents.get(key), type), def);
    }

    public static boolean getBooleanSecondary(ContentStore store, SharedPreferences prefs, String key, boolean def, ContentDataType type) {
        return bool(value(stored(prefs, key), type), def);
    }
}
