// Stand-in for the video_player plugin's ExoPlayerEventListener.
package io.flutter.plugins.videoplayer;

import delivery.ResponseDelivery;
import exoplayer.Player;

public abstract class ExoPlayerEventListener {
    public final Player exoPlayer;
    public final ResponseDelivery events;
    public boolean initialized;

    public ExoPlayerEventListener(Player player, ResponseDelivery events) {
        this.exoPlayer = player;
        this.events = events;
    }

    /** The first ready state (3) sends the initialized event. */
    public void onPlaybackStateChanged(int playbackState) {
        // Only the ready state is handled here, while the plugin's listener also reports buffering
        // and completion.
        if (playbackState == 3 && !initialized) {
            initialized = true;
            sendInitialized();
        }
    }

    public abstract void sendInitialized();

    // Stand-in for the video_player plugin's ExoPlayerEventListener.RotationDegrees.
    public enum RotationDegrees {
        ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270);

        private final int degrees;

        RotationDegrees(int degrees) {
            this.degrees = degrees;
        }

        public static RotationDegrees fromDegrees(int degrees) {
            for (RotationDegrees rotation : values()) {
                if (rotation.degrees == degrees) {
                    return rotation;
                }
            }
            throw new IllegalArgumentException("Invalid rotation degrees specified: " + degrees);
        }

        public int getDegrees() {
            return degrees;
        }
    }
}
