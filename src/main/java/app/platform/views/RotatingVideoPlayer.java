/*
 * Event listener that reports a video's initialization with its rotation folded into the
 * dimensions. For 90 and 270 degrees it swaps width and height and reports zero rotation; other
 * angles go out unchanged.
 */
package app.platform.views;

import media.VideoFormat;

import exoplayer.ExoPlayerImpl;
import exoplayer.Player;

import io.flutter.plugins.videoplayer.ExoPlayerEventListener;

import delivery.ResponseDelivery;

import java.util.Objects;

public final class RotatingVideoPlayer extends ExoPlayerEventListener {
    public RotatingVideoPlayer(Player exoPlayer, ResponseDelivery eventSink) {
        super(exoPlayer, eventSink);
    }

    @Override
    public final void sendInitialized() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this.exoPlayer;
        exoPlayerImpl.verifyApplicationThread();
        VideoFormat videoFormat = exoPlayerImpl.videoFormat;
        // Throws if the player has no video format yet, so this must run only after the format is
        // known.
        Objects.requireNonNull(videoFormat);
        RotationDegrees videoRotation = RotationDegrees.fromDegrees(videoFormat.rotationDegrees);
        boolean quarterTurn = videoRotation == RotationDegrees.ROTATE_90 || videoRotation == RotationDegrees.ROTATE_270;
        int width = videoFormat.width;
        int height = videoFormat.height;
        // Quarter turns are reported as swapped dimensions without rotation
        if (quarterTurn) {
            width = videoFormat.height;
            height = videoFormat.width;
            videoRotation = RotationDegrees.fromDegrees(0);
        }
        // Example: 1920x1080 at 90 degrees is sent as 1080x1920 at 0, while 180 degrees is sent as
        // 1920x1080 at 180.
        this.events.sendInitialized(width, height, exoPlayerImpl.getDuration(), videoRotation.getDegrees());
    }
}
