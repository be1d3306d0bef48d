package androidx.camera.core.impl;

/** A camera capture callback: told of a capture's progress, completion and failure. */
public abstract class j_2 {
    public void onCaptureStarted(int captureConfigId) {
    }

    public void onCaptureCompleted(int captureConfigId, Object result) {
    }

    public void onCaptureFailed(int captureConfigId, Object failure) {
    }
}
