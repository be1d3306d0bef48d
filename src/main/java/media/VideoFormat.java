/*
 * Immutable video track size and rotation, stored by the constructor without any checks.
 */
package media;

/** Format of a video track. */
public final class VideoFormat {
    public final int width;
    public final int height;
    public final int rotationDegrees;

    public VideoFormat(int width, int height, int rotationDegrees) {
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }
}
