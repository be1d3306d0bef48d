package media;

/** Options a video player is created with. */
public final class VideoOptions {
}
