// Stand-in for the camera2 device quirk class of the same name (a marker the quirk list holds).
package androidx.camera.camera2.internal.compat.quirk;

public class SmallDisplaySizeQuirk {
}
