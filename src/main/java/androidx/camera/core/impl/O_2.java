/*
 * Static helpers that give a ReadableConfig its reads: each config method fetches the inner Config
 * with getConfig() and forwards the same arguments, so results and exceptions come from that inner
 * config. outputFormat is separate: it builds the track format and passes it straight to the
 * output.
 */
package androidx.camera.core.impl;

import java.util.Set;

/** Default reads of a readable config: each goes to the config it holds. */
public final class O_2 {
    /**
     * Only static members; no instances are made.
     */
    private O_2() {
    }

    /**
     * Every read calls getConfig() at call time, so it reads whichever config that returns then.
     */
    public static boolean containsOption(ReadableConfig config, ConfigOption key) {
        return config.getConfig().containsOption(key);
    }

    public static Object retrieveOption(ReadableConfig config, ConfigOption key, Object valueIfMissing) {
        return config.getConfig().retrieveOption(key, valueIfMissing);
    }

    public static Object retrieveOption(ReadableConfig config, ConfigOption key) {
        return config.getConfig().retrieveOption(key);
    }

    public static Set getPriorities(ReadableConfig config, ConfigOption key) {
        return config.getConfig().getPriorities(key);
    }

    public static OptionPriority getOptionPriority(ReadableConfig config, ConfigOption key) {
        return config.getConfig().getOptionPriority(key);
    }

    public static Set listOptions(ReadableConfig config) {
        return config.getConfig().listOptions();
    }

    public static Object retrieveOptionWithPriority(ReadableConfig config, ConfigOption key, OptionPriority priority) {
        return config.getConfig().retrieveOptionWithPriority(key, priority);
    }

    /** Hands the built track format to the output. */
    public static void outputFormat(media.TrackFormatBuilder builder, extractor.SampleOutput output) {
        output.format(builder.build());
    }
}
