// Stand-in for the video_player plugin's player event listener: c = player, d = event callbacks.
package io.flutter.plugins.videoplayer;

import delivery.ResponseDelivery;
import exoplayer.Player;

public abstract class b_2 {
    public final Player c;
    public final ResponseDelivery d;
    public boolean initialized;

    public b_2(Player player, ResponseDelivery events) {
        this.c = player;
        this.d = events;
    }

    /** onPlaybackStateChanged: the first ready state (3) sends the initialized event. */
    public void a(int playbackState) {
        if (playbackState == 3 && !initialized) {
            initialized = true;
            d();
        }
    }

    /** sendInitialized */
    public abstract void d();
}
