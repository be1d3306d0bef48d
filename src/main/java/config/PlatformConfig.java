package config;

/** Platform settings handed to a player provider. */
public final class PlatformConfig {
}
