package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

/** Several capture callbacks combined into one. */
public final class k extends j_2 {
    public final List<j_2> callbacks = new ArrayList<>();

    @Override
    public void onCaptureCompleted(int captureConfigId, Object result) {
        for (j_2 callback : callbacks) callback.onCaptureCompleted(captureConfigId, result);
    }

    @Override
    public void onCaptureFailed(int captureConfigId, Object failure) {
        for (j_2 callback : callbacks) callback.onCaptureFailed(captureConfigId, failure);
    }
}
