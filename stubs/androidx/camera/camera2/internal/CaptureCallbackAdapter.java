// Stand-in for the camera2 interop's CaptureCallbackAdapter: a platform callback that forwards to a camera callback.
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Forwards capture id 0 and the raw platform result or failure, while the camera library reads the
 * id from the request tag and wraps both.
 */
public final class CaptureCallbackAdapter extends CameraCaptureSession.CaptureCallback {
    public final androidx.camera.core.impl.CameraCaptureCallback callback;

    public CaptureCallbackAdapter(androidx.camera.core.impl.CameraCaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        callback.onCaptureCompleted(0, result);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        callback.onCaptureFailed(0, failure);
    }
}
