// Stand-in for the video_player plugin's queuing event sink: events wait until a delegate sink is set.
package io.flutter.plugins.videoplayer;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.EventChannel.EventSink;

public final class m_2 implements EventSink {
    public EventSink a;
    private final List<Object> queue = new ArrayList<>();

    @Override
    public void success(Object event) {
        queue.add(event);
        a();
    }

    /** maybeFlush */
    public void a() {
        if (a == null) {
            return;
        }
        for (Object event : queue) {
            a.success(event);
        }
        queue.clear();
    }
}
