package androidx.camera.core.impl;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** A mutable config: each option holds one value per priority; reads take the strongest. */
public final class OptionsBundle implements G_2 {
    private final TreeMap<String, c_2> options = new TreeMap<>();
    private final Map<c_2, EnumMap<F_2, Object>> values = new java.util.HashMap<>();

    public void insert(c_2 key, F_2 priority, Object value) {
        options.put(key.id, key);
        if (!values.containsKey(key)) values.put(key, new EnumMap<>(F_2.class));
        values.get(key).put(priority, value);
    }

    private EnumMap<F_2, Object> entry(c_2 key) {
        EnumMap<F_2, Object> byPriority = values.get(key);
        if (byPriority == null) {
            throw new IllegalArgumentException("Option does not exist: " + key);
        }
        return byPriority;
    }

    @Override
    public boolean f(c_2 key) {
        return values.containsKey(key);
    }

    @Override
    public Object P(c_2 key, Object valueIfMissing) {
        return f(key) ? u(key) : valueIfMissing;
    }

    @Override
    public Object u(c_2 key) {
        EnumMap<F_2, Object> byPriority = entry(key);
        return byPriority.get(byPriority.keySet().iterator().next());
    }

    @Override
    public Set G(c_2 key) {
        EnumMap<F_2, Object> byPriority = values.get(key);
        return byPriority == null ? java.util.Collections.emptySet() : java.util.Collections.unmodifiableSet(byPriority.keySet());
    }

    @Override
    public F_2 O(c_2 key) {
        return entry(key).keySet().iterator().next();
    }

    @Override
    public Set v() {
        return java.util.Collections.unmodifiableSet(new java.util.LinkedHashSet<>(options.values()));
    }

    @Override
    public Object h(c_2 key, F_2 priority) {
        EnumMap<F_2, Object> byPriority = entry(key);
        if (!byPriority.containsKey(priority)) {
            throw new IllegalArgumentException("Option does not exist: " + key + " with priority " + priority);
        }
        return byPriority.get(priority);
    }

    @Override
    public void w(modules.OptionFilter filter) {
        for (c_2 option : options.values()) {
            if (!filter.onOption(option)) {
                return;
            }
        }
    }
}
