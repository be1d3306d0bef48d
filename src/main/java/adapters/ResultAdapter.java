package adapters;

import java.util.HashMap;

/** Answers a platform-view resize call once the view has its new buffer size. */
public final class ResultAdapter {
    public final channel.MethodResult result;
    public final int mode;

    public ResultAdapter(channel.MethodResult result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    /** width/height in logical pixels; null means the resize failed. */
    public void onResized(Integer width, Integer height) {
        if (width == null || height == null) {
            result.error("error", "Failed to resize the platform view", null);
            return;
        }
        HashMap<String, Object> size = new HashMap<>();
        size.put("width", (double) width);
        size.put("height", (double) height);
        result.success(size);
    }
}
