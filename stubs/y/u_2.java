// Stand-in for the camera2 interop's capture callback adapter (obfuscated name): a platform callback that forwards to a camera callback.
package y;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

public final class u_2 extends CameraCaptureSession.CaptureCallback {
    public final androidx.camera.core.impl.CameraCaptureCallback callback;

    public u_2(androidx.camera.core.impl.CameraCaptureCallback callback) {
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
