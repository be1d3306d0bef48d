// Stand-in for gRPC's RetriableStream: drain(substream) moves the buffered messages into the substream.
package io.grpc.internal;

import java.util.ArrayList;

public class RetriableStream {
    public static final io.grpc.Metadata.Key GRPC_PREVIOUS_RPC_ATTEMPTS = new io.grpc.Metadata.Key("grpc-previous-rpc-attempts");
    public boolean isClosed;
    /** The listener told when ready. */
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

    // Stand-in for gRPC's RetriableStream.Substream: its queued messages.
    public static class Substream {
        public final ArrayList<Object> sent = new ArrayList<>();
    }
}
