package util;

import java.util.HashMap;

/** Active fragments by their unique who id. */
public final class FragmentRegistry {
    public final HashMap<String, ui.HostFragment> active = new HashMap<>();

    public ui.HostFragment find(String who) {
        return active.get(who);
    }
}
