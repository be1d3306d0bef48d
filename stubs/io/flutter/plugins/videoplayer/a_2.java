// Stand-in for the video_player plugin's rotation-degrees enum.
package io.flutter.plugins.videoplayer;

public enum a_2 {
    ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270);

    private final int degrees;

    a_2(int degrees) {
        this.degrees = degrees;
    }

    /** fromDegrees */
    public static a_2 a(int degrees) {
        for (a_2 rotation : values()) {
            if (rotation.degrees == degrees) {
                return rotation;
            }
        }
        throw new IllegalArgumentException("Invalid rotation degrees specified: " + degrees);
    }

    public int b() {
        return degrees;
    }
}
