// Stand-in for the camera2 interop's CaptureCallbackContainer: it wraps a platform callback.
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackContainer extends androidx.camera.core.impl.CameraCaptureCallback {
    public final CameraCaptureSession.CaptureCallback mCaptureCallback;

    public CaptureCallbackContainer(CameraCaptureSession.CaptureCallback callback) {
        this.mCaptureCallback = callback;
    }
}
