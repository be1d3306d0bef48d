// Stand-in for gRPC's RetriableStream: isClosed, masterListener the listener told when ready,
// drain(substream) drains the buffered messages into the substream.
package io.grpc.internal;

import java.util.ArrayList;

public class RetriableStream {
    public boolean isClosed;
    public final Ready masterListener;
    public final ArrayList<Object> buffer = new ArrayList<>();

    public RetriableStream(Ready listener) {
        masterListener = listener;
    }

    public void drain(Substream substream) {
        synchronized (buffer) {
            substream.sent.addAll(buffer);
        }
    }

    public interface Ready {
        void onReady();
    }

    /** A retriable stream's substream: its queued messages. */
    public static class Substream {
        public final ArrayList<Object> sent = new ArrayList<>();
    }
}
