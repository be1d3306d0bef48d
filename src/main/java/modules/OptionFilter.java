package modules;

import androidx.camera.core.impl.ConfigOption;

/** Visits config options; returning false stops the visit. */
public interface OptionFilter {
    boolean onOption(ConfigOption option);
}
