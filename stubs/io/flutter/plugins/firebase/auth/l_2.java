// Stand-in for the video_player plugin's state: b = players by id.
package io.flutter.plugins.firebase.auth;

import android.util.LongSparseArray;

import io.flutter.plugins.videoplayer.VideoPlayer;

public class l_2 {
    public final LongSparseArray<VideoPlayer> b = new LongSparseArray<>();
}
