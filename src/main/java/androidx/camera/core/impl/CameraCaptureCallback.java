package androidx.camera.core.impl;

/** A camera capture callback: told of a capture's completion and failure. */
public abstract class CameraCaptureCallback {
    public void onCaptureCompleted(int captureConfigId, Object result) {
    }

    public void onCaptureFailed(int captureConfigId, Object failure) {
    }
}
