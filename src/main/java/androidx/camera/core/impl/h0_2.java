package androidx.camera.core.impl;

import java.util.List;

/** The quirks that apply to a device or camera. */
public final class h0_2 {
    public final List<Object> a;

    public h0_2(List<Object> quirks) {
        this.a = quirks;
    }

    /** The first quirk of the given class, or null. */
    public Object c(Class<?> cls) {
        for (Object quirk : a) {
            if (quirk.getClass() == cls) {
                return quirk;
            }
        }
        return null;
    }
}
