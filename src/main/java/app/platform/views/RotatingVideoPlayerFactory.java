package app.platform.views;

import media.VideoOptions;

import exoplayer.Player;

import io.flutter.plugins.videoplayer.b_2;
import io.flutter.plugins.videoplayer.o_2;
import io.flutter.view.TextureRegistry;

import delivery.ResponseDelivery;

import texture.TextureHost;

public final class RotatingVideoPlayerFactory extends o_2 {
    public RotatingVideoPlayerFactory(ResponseDelivery eventSink, VideoOptions options, TextureHost textureHost, TextureRegistry.SurfaceProducer surfaceProducer, ViewConfig viewConfig) {
        super(eventSink, options, textureHost, surfaceProducer, viewConfig);
    }

    @Override
    public final b_2 b(Player exoPlayer, TextureRegistry.SurfaceProducer surfaceProducer) {
        return new RotatingVideoPlayer(exoPlayer, this.a);
    }
}
