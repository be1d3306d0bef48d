package platformchannels;

/** How a platform view is composited. */
public enum DisplayMode {
    HYBRID_ONLY, TEXTURE_WITH_VIRTUAL_FALLBACK, TEXTURE_WITH_HYBRID_FALLBACK
}
