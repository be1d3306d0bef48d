// Stand-in for the video_player plugin's VideoPlayer: makes the player and its event listener.
package io.flutter.plugins.videoplayer;

import app.platform.views.ViewConfig;
import delivery.ResponseDelivery;
import exoplayer.ExoPlayerImpl;
import exoplayer.Player;
import io.flutter.view.TextureRegistry;
import media.VideoOptions;
import texture.TextureHost;

public abstract class VideoPlayer {
    public final ResponseDelivery videoPlayerEvents;
    public final Player exoPlayer;

    public VideoPlayer(ResponseDelivery events, VideoOptions options, TextureHost textureHost, TextureRegistry.SurfaceProducer surfaceProducer, ViewConfig playerProvider) {
        this.videoPlayerEvents = events;
        // Options and the provider are ignored here, while the plugin's player gets a media item
        // and is prepared.
        ExoPlayerImpl player = new ExoPlayerImpl();
        this.exoPlayer = player;
        player.listeners.add(createExoPlayerEventListener(player, surfaceProducer));
    }

    public abstract ExoPlayerEventListener createExoPlayerEventListener(Player player, TextureRegistry.SurfaceProducer surfaceProducer);
}
