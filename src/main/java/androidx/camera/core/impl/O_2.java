package androidx.camera.core.impl;

import java.util.Set;

/** Default reads of a readable config: each goes to the config it holds. */
public final class O_2 {
    private O_2() {
    }

    public static boolean a(i0_2 config, c_2 key) {
        return config.o().f(key);
    }

    public static Object n(i0_2 config, c_2 key, Object valueIfMissing) {
        return config.o().P(key, valueIfMissing);
    }

    public static Object m(i0_2 config, c_2 key) {
        return config.o().u(key);
    }

    public static Set g(i0_2 config, c_2 key) {
        return config.o().G(key);
    }

    public static F_2 e(i0_2 config, c_2 key) {
        return config.o().O(key);
    }

    public static Set l(i0_2 config) {
        return config.o().v();
    }

    public static Object o(i0_2 config, c_2 key, F_2 priority) {
        return config.o().h(key, priority);
    }

    /** Hands the built track format to the output. */
    public static void C(media.TrackFormatBuilder builder, extractor.SampleOutput output) {
        output.format(builder.build());
    }
}
