/*
 * Immutable request to create a platform view. It holds the id, registered type, position and size
 * in logical pixels, layout direction and composition mode.
 */
package platformchannels;

import java.nio.ByteBuffer;

/** Request to create a platform view of a registered type; sizes in logical pixels. */
public class ViewCreationRequest {
    public final int viewId;
    public final String viewType;
    public final double logicalTop;
    public final double logicalLeft;
    public final double logicalWidth;
    public final double logicalHeight;
    public final int direction;
    public final DisplayMode displayMode;
    /**
     * The creation params buffer is stored as given, not copied, so reading it moves the position
     * of a buffer other holders may share.
     */
    public final ByteBuffer params;

    public ViewCreationRequest(int viewId, String viewType, double logicalTop, double logicalLeft, double logicalWidth,
            double logicalHeight, int direction, DisplayMode displayMode, ByteBuffer params) {
        this.viewId = viewId;
        this.viewType = viewType;
        this.logicalTop = logicalTop;
        this.logicalLeft = logicalLeft;
        this.logicalWidth = logicalWidth;
        this.logicalHeight = logicalHeight;
        this.direction = direction;
        this.displayMode = displayMode;
        this.params = params;
    }
}
