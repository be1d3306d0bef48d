package androidx.camera.core.impl;

import java.util.Set;

/** A camera config: options with values at one or more priorities. */
public interface G_2 {
    boolean f(c_2 key);

    Object P(c_2 key, Object valueIfMissing);

    Object u(c_2 key);

    Set G(c_2 key);

    F_2 O(c_2 key);

    Set v();

    Object h(c_2 key, F_2 priority);

    void w(modules.OptionFilter filter);
}
