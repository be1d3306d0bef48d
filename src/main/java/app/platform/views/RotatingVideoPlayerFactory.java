/*
 * VideoPlayer that passes every constructor argument to its parent and swaps in
 * RotatingVideoPlayer as the ExoPlayer event listener, so initialization events go out with
 * quarter turns folded into the reported size.
 */
package app.platform.views;

import media.VideoOptions;

import exoplayer.Player;

import io.flutter.plugins.videoplayer.ExoPlayerEventListener;
import io.flutter.plugins.videoplayer.VideoPlayer;
import io.flutter.view.TextureRegistry;

import delivery.ResponseDelivery;

import texture.TextureHost;

public final class RotatingVideoPlayerFactory extends VideoPlayer {
    public RotatingVideoPlayerFactory(ResponseDelivery eventSink, VideoOptions options, TextureHost textureHost, TextureRegistry.SurfaceProducer surfaceProducer, ViewConfig viewConfig) {
        super(eventSink, options, textureHost, surfaceProducer, viewConfig);
    }

    @Override
    public final ExoPlayerEventListener createExoPlayerEventListener(Player exoPlayer, TextureRegistry.SurfaceProducer surfaceProducer) {
        // The surface producer argument is not used here.
        return new RotatingVideoPlayer(exoPlayer, this.videoPlayerEvents);
    }
}
