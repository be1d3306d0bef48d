package content;

import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/** Content-optimizer variables of the current session, by name; {@code p} is the session start time. */
public final class ContentStore {
    public long p;
    public final ConcurrentHashMap<String, JSONObject> contents = new ConcurrentHashMap<>();
}
