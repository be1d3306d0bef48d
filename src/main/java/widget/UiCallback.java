package widget;

/** Text input channel handler: the framework's client, editing state, bounds and platform-view focus. */
public interface UiCallback {
    void attachInputClient(int client, platformchannels.InputConfiguration configuration);

    void updateEditableBounds(double width, double height, double[] transform);

    void updateEditingValue(platformchannels.EditingState state);

    void setViewFocus(int viewId, boolean usesVirtualDisplay);
}
