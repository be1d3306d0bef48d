package modules;

import androidx.camera.core.impl.c_2;

/** Visits config options; returning false stops the visit. */
public interface OptionFilter {
    boolean onOption(c_2 option);
}
