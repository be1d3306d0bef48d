package androidx.camera.core.impl;

/** Priority of a config option value, strongest first. */
public enum OptionPriority {
    ALWAYS_OVERRIDE,
    HIGH_PRIORITY_REQUIRED,
    REQUIRED,
    OPTIONAL
}
