package androidx.camera.core.impl;

import java.util.List;

/** The quirks that apply to a device or camera. */
public final class Quirks {
    public final List<Object> quirks;

    public Quirks(List<Object> quirks) {
        this.quirks = quirks;
    }

    /** The first quirk of the given class, or null. */
    public Object get(Class<?> cls) {
        for (Object quirk : quirks) {
            if (quirk.getClass() == cls) {
                return quirk;
            }
        }
        return null;
    }
}
