// Stand-in for the video_player plugin's platform-view creation params: a = player id.
package io.flutter.plugins.videoplayer;

public final class i_2 {
    public final Long a;

    public i_2(Long playerId) {
        this.a = playerId;
    }
}
