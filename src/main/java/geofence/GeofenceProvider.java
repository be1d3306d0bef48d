package geofence;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import com.pelteno.insider.PreferenceFiles;
import com.pelteno.insider.ServiceProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/** The in-app SDK's geofences: server list parsing, the registered ids, the active provider. */
public final class GeofenceProvider {
    public static ServiceProvider activeProvider = ServiceProvider.OTHER;
    /** Result of the last registration. */
    public static boolean registration;

    /** Server geofences ({identifier, latitude, longitude, radius}) as Locations carrying id and radius. */
    public static ArrayList<Location> parseGeofences(JSONArray geofences) {
        ArrayList<Location> list = new ArrayList<>();
        for (int n = 0; n < geofences.length(); n++) {
            JSONObject item = geofences.optJSONObject(n);
            if (item == null) continue;
            Location location = new Location("insider");
            location.setLatitude(item.optDouble("latitude"));
            location.setLongitude(item.optDouble("longitude"));
            Bundle extras = new Bundle();
            extras.putString("identifier", item.optString("identifier", item.optString("id")));
            extras.putInt("radius", item.optInt("radius"));
            location.setExtras(extras);
            list.add(location);
        }
        return list;
    }

    public static ArrayList<String> loadGeofenceIds(Context context) {
        String ids = PreferenceFiles.open(context, "Insider").getString("insider_geofence_ids", "");
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    public static void saveGeofenceIds(Context context, List<String> ids) {
        PreferenceFiles.open(context, "Insider").edit().putString("insider_geofence_ids", String.join(",", ids)).apply();
    }

    /** A copy of a channel map with string keys; null gives an empty map. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map toMap(Map map) {
        HashMap<String, Object> copy = new HashMap<>();
        if (map != null) for (Map.Entry entry : (java.util.Set<Map.Entry>) map.entrySet()) copy.put(String.valueOf(entry.getKey()), entry.getValue());
        return copy;
    }
}
