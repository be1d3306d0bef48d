package inapp;

import android.content.SharedPreferences;
import com.pelteno.insider.InAppContent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The in-apps of the session (received list and the ones prepared to show) and, as a sessions
 * service client, the entries waiting for the service's messenger.
 */
public final class InAppManager {
    /** Ids of in-apps the user closed, read from preferences. */
    public static final ArrayList<Integer> closed = new ArrayList<>();

    public final List<JSONObject> received = new ArrayList<>();
    public final List<InAppContent> ready = new ArrayList<>();
    public Object pendingEntries = new LinkedBlockingDeque<Object>();
    public Object activeEntries;
    public Object dataStore;

    /** Loads the closed in-app ids ("insider_closed_inapps", comma separated). */
    public static void loadPreferences(SharedPreferences preferences) {
        synchronized (closed) {
            closed.clear();
            for (String id : preferences.getString("insider_closed_inapps", "").split(",")) {
                if (!id.isEmpty()) closed.add(Integer.valueOf(id));
            }
        }
    }

    public synchronized void setReceived(JSONArray inApps) {
        received.clear();
        for (int i = 0; i < inApps.length(); i++) {
            JSONObject item = inApps.optJSONObject(i);
            if (item != null) received.add(item);
        }
    }

    public synchronized void setReceivedList(List<JSONObject> inApps) {
        received.clear();
        received.addAll(inApps);
    }

    /** Makes the received in-apps that were not closed ready to show. */
    public synchronized void prepare() {
        ready.clear();
        for (JSONObject item : received) {
            InAppContent content = new InAppContent(item);
            synchronized (closed) {
                if (!closed.contains(content.inAppId)) ready.add(content);
            }
        }
    }
}
