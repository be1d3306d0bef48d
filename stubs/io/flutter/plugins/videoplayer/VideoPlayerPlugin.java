// Stand-in for the video_player plugin's VideoPlayerPlugin, here only its players by id.
package io.flutter.plugins.videoplayer;

import android.util.LongSparseArray;

public class VideoPlayerPlugin {
    public final LongSparseArray<VideoPlayer> videoPlayers = new LongSparseArray<>();
}
