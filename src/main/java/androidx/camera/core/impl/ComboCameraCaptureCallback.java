package androidx.camera.core.impl;

/** Several capture callbacks combined into one (cannot be unwrapped into a single one). */
public final class ComboCameraCaptureCallback extends CameraCaptureCallback {
}
