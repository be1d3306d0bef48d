// Stand-in for the camera2 interop's capture callback container (obfuscated name): it wraps a platform callback.
package y;

import android.hardware.camera2.CameraCaptureSession;

public final class E_2 extends androidx.camera.core.impl.CameraCaptureCallback {
    public final CameraCaptureSession.CaptureCallback a;

    public E_2(CameraCaptureSession.CaptureCallback callback) {
        this.a = callback;
    }
}
