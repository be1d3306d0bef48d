package texture;

/** The texture a video player renders into. */
public final class TextureHost {
}
