package logging;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/** App events logger for one app id; logged events queue here until they are sent. */
public final class EventLogger {
    public final Context context;
    public final String appId;
    public final List<JSONObject> events = new ArrayList<>();

    public EventLogger(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Queues an implicitly logged event with its parameters as strings. */
    public void logEvent(String eventName, Bundle parameters) {
        try {
            JSONObject event = new JSONObject();
            event.put("_eventName", eventName);
            event.put("_logTime", System.currentTimeMillis() / 1000);
            event.put("_implicitlyLogged", "1");
            if (parameters != null) {
                for (String key : parameters.keySet()) event.put(key, String.valueOf(parameters.get(key)));
            }
            synchronized (events) {
                events.add(event);
            }
        } catch (JSONException e) {
            Log.e("AppEvents", "JSON encoding for app event failed", e);
        }
    }
}
