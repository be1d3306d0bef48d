// Stand-in for the Flutter embedding's EventChannel: "listen"/"cancel" calls from Dart drive the
// stream handler; events go back as success envelopes on the same channel.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

import channel.BinaryMessenger;
import channel.MethodCall;
import channels.CallCodec;

public final class EventChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final CallCodec codec = CallCodec.shared;
    EventSink activeSink;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Null removes the channel's handler. */
    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = codec.decodeMethodCall((ByteBuffer) message);
            if (call.method.equals("listen")) {
                if (activeSink != null) {
                    try {
                        handler.onCancel(null);
                    } catch (RuntimeException e) {
                        // a failing cancel of the old stream does not stop the new one
                    }
                }
                try {
                    activeSink = new EventSink() {
                        @Override
                        public void success(Object event) {
                            // a sink of an ended or replaced stream sends nothing
                            if (activeSink == this) {
                                messenger.send(name, codec.encodeSuccessEnvelope(event), null);
                            }
                        }
                    };
                    handler.onListen(call.arguments, activeSink);
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } catch (RuntimeException e) {
                    activeSink = null;
                    reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            } else if (call.method.equals("cancel")) {
                if (activeSink == null) {
                    reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                    return;
                }
                activeSink = null;
                try {
                    handler.onCancel(call.arguments);
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } catch (RuntimeException e) {
                    reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                }
            } else {
                reply.reply(null);
            }
        });
    }

    // Stand-in for the Flutter embedding's EventChannel.StreamHandler.
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    // Stand-in for the Flutter embedding's EventChannel.EventSink.
    public interface EventSink {
        /** Sends one event to the Dart stream. */
        void success(Object event);
    }
}
