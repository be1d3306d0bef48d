/*
 * Stores options in two maps that insert keeps in step: a TreeMap from id to option, which gives
 * listOptions and findOptions their id order, and a map from option to an EnumMap of values by
 * priority. EnumMap iterates in enum order, so its first key is the strongest priority set, which
 * retrieveOption and getOptionPriority both read.
 */
package androidx.camera.core.impl;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** A mutable config: each option holds one value per priority; reads take the strongest. */
public final class OptionsBundle implements Config {
    private final TreeMap<String, ConfigOption> options = new TreeMap<>();
    private final Map<ConfigOption, EnumMap<OptionPriority, Object>> values = new java.util.HashMap<>();

    public void insert(ConfigOption key, OptionPriority priority, Object value) {
        options.put(key.id, key);
        if (!values.containsKey(key)) values.put(key, new EnumMap<>(OptionPriority.class));
        // Inserting again at the same priority replaces that value; other priorities stay.
        // Example: REQUIRED "a" then ALWAYS_OVERRIDE "b" makes retrieveOption return "b" and
        // getOptionPriority ALWAYS_OVERRIDE.
        values.get(key).put(priority, value);
    }

    /**
     * Throws IllegalArgumentException for an option never inserted; the reads without a default go
     * through here.
     */
    private EnumMap<OptionPriority, Object> entry(ConfigOption key) {
        EnumMap<OptionPriority, Object> byPriority = values.get(key);
        if (byPriority == null) {
            throw new IllegalArgumentException("Option does not exist: " + key);
        }
        return byPriority;
    }

    @Override
    public boolean containsOption(ConfigOption key) {
        return values.containsKey(key);
    }

    @Override
    public Object retrieveOption(ConfigOption key, Object valueIfMissing) {
        // Checks first so a missing option yields valueIfMissing instead of the exception from
        // entry.
        return containsOption(key) ? retrieveOption(key) : valueIfMissing;
    }

    @Override
    public Object retrieveOption(ConfigOption key) {
        EnumMap<OptionPriority, Object> byPriority = entry(key);
        return byPriority.get(byPriority.keySet().iterator().next());
    }

    @Override
    public Set getPriorities(ConfigOption key) {
        EnumMap<OptionPriority, Object> byPriority = values.get(key);
        return byPriority == null ? java.util.Collections.emptySet() : java.util.Collections.unmodifiableSet(byPriority.keySet());
    }

    @Override
    public OptionPriority getOptionPriority(ConfigOption key) {
        return entry(key).keySet().iterator().next();
    }

    @Override
    public Set listOptions() {
        // Copies into a LinkedHashSet, keeping id order in a new set that later inserts do not
        // change.
        return java.util.Collections.unmodifiableSet(new java.util.LinkedHashSet<>(options.values()));
    }

    @Override
    public Object retrieveOptionWithPriority(ConfigOption key, OptionPriority priority) {
        EnumMap<OptionPriority, Object> byPriority = entry(key);
        if (!byPriority.containsKey(priority)) {
            throw new IllegalArgumentException("Option does not exist: " + key + " with priority " + priority);
        }
        return byPriority.get(priority);
    }

    @Override
    public void findOptions(modules.OptionFilter filter) {
        // Visits options in id order and stops at the first one the filter rejects.
        for (ConfigOption option : options.values()) {
            if (!filter.onOption(option)) {
                return;
            }
        }
    }
}
