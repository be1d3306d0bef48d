// Stand-in for the video_player plugin's VideoPlayer: makes the player and its event listener.
package io.flutter.plugins.videoplayer;

import app.platform.views.ViewConfig;
import delivery.ResponseDelivery;
import exoplayer.ExoPlayerImpl;
import exoplayer.Player;
import io.flutter.view.TextureRegistry;
import media.VideoOptions;
import texture.TextureHost;

public abstract class o_2 {
    public final ResponseDelivery a;
    public final Player c;

    public o_2(ResponseDelivery events, VideoOptions options, TextureHost textureHost, TextureRegistry.SurfaceProducer surfaceProducer, ViewConfig playerProvider) {
        this.a = events;
        ExoPlayerImpl player = new ExoPlayerImpl();
        this.c = player;
        player.listeners.add(b(player, surfaceProducer));
    }

    /** createExoPlayerEventListener */
    public abstract b_2 b(Player player, TextureRegistry.SurfaceProducer surfaceProducer);
}
