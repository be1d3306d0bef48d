package androidx.camera.core.impl;

import java.util.Set;

/** A camera config: options with values at one or more priorities. */
public interface Config {
    boolean containsOption(ConfigOption key);

    Object retrieveOption(ConfigOption key, Object valueIfMissing);

    Object retrieveOption(ConfigOption key);

    Set getPriorities(ConfigOption key);

    OptionPriority getOptionPriority(ConfigOption key);

    Set listOptions();

    Object retrieveOptionWithPriority(ConfigOption key, OptionPriority priority);

    void findOptions(modules.OptionFilter filter);
}
