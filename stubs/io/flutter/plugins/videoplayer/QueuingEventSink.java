// Stand-in for the video_player plugin's QueuingEventSink: events wait until a delegate sink is set.
package io.flutter.plugins.videoplayer;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.EventChannel.EventSink;

public final class QueuingEventSink implements EventSink {
    public EventSink delegate;
    private final List<Object> queue = new ArrayList<>();

    @Override
    public void success(Object event) {
        queue.add(event);
        maybeFlush();
    }

    public void maybeFlush() {
        if (delegate == null) {
            return;
        }
        for (Object event : queue) {
            delegate.success(event);
        }
        queue.clear();
    }
}
