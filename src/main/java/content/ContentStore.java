package content;

import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/** Content-optimizer variables of the current session, by name, and the session's start time. */
public final class ContentStore {
    public long sessionStartTime;
    public final ConcurrentHashMap<String, JSONObject> contents = new ConcurrentHashMap<>();
}
