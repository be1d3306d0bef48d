// Stand-in for the video_player plugin's queuing event sink: events wait until a delegate sink is set.
package io.flutter.plugins.videoplayer;

import java.util.ArrayList;
import java.util.List;

import l8.h_2;

public final class m_2 implements h_2 {
    public h_2 a;
    private final List<Object> queue = new ArrayList<>();

    @Override
    public void c(Object event) {
        queue.add(event);
        a();
    }

    /** maybeFlush */
    public void a() {
        if (a == null) {
            return;
        }
        for (Object event : queue) {
            a.c(event);
        }
        queue.clear();
    }
}
