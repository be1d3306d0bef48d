package app.platform.views;

import media.VideoFormat;

import exoplayer.ExoPlayerImpl;
import exoplayer.Player;

import io.flutter.plugins.videoplayer.a_2;
import io.flutter.plugins.videoplayer.b_2;

import delivery.ResponseDelivery;

import java.util.Objects;

public final class RotatingVideoPlayer extends b_2 {
    public RotatingVideoPlayer(Player exoPlayer, ResponseDelivery eventSink) {
        super(exoPlayer, eventSink);
    }

    @Override
    public final void d() {
        Player exoPlayer = this.c;
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) exoPlayer;
        exoPlayerImpl.verifyApplicationThread();
        VideoFormat videoFormat = exoPlayerImpl.videoFormat;
        Objects.requireNonNull(videoFormat);
        a_2 videoRotation = a_2.a(videoFormat.rotationDegrees);
        boolean quarterTurn = videoRotation == a_2.ROTATE_90 || videoRotation == a_2.ROTATE_270;
        int width = videoFormat.width;
        int height = videoFormat.height;
        // Quarter turns are reported as swapped dimensions without rotation
        if (quarterTurn) {
            width = videoFormat.height;
            height = videoFormat.width;
            videoRotation = a_2.a(0);
        }
        this.d.sendInitialized(width, height, exoPlayerImpl.getDuration(), videoRotation.b());
    }
}
