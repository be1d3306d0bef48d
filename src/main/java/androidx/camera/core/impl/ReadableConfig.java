package androidx.camera.core.impl;

/** A config that reads through to the config it holds ({@link #getConfig()}). */
public interface ReadableConfig extends Config {
    Config getConfig();
}
