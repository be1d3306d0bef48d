// Stand-in for the audio plugin's AudioPlayer: its player, last buffered position, handler and
// event channel; broadcastImmediatePlaybackEvent() sends a playback event with the new buffered position.
package com.ryanheise.just_audio;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AudioPlayer {
    public exoplayer.Player player;
    public long bufferedPosition;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BetterEventChannel eventChannel = new BetterEventChannel();
    /** The buffer watcher (DispatchTask kind 25). */
    public final Runnable bufferWatcher = new app.dispatch.DispatchTask(this, 25);

    /** Broadcasts the playback event; stores the buffered position sent. */
    public void broadcastImmediatePlaybackEvent() {
        bufferedPosition = player.getBufferedPosition();
        Map<String, Object> event = new HashMap<>();
        event.put("processingState", player.getPlaybackState());
        event.put("bufferedPosition", 1000 * bufferedPosition);
        event.put("updateTime", System.currentTimeMillis());
        if (eventChannel.eventSink != null) {
            eventChannel.eventSink.success(event);
        }
    }
}
