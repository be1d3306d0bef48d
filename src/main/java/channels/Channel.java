/*
 * Binds a method-call handler to a channel name on a BinaryMessenger and also sends calls the
 * other way. Incoming bytes are decoded by the CallCodec and answered through a MethodResultImpl.
 * Outgoing calls are encoded with the same codec, and their reply envelopes are decoded for the
 * callback.
 */
package channels;

import android.util.Log;

import java.nio.ByteBuffer;

import channel.BinaryMessenger;
import channel.MethodCall;
import channel.MethodCallHandler;
import result.MethodResultImpl;
import tasks.TaskHandle;

/** A named method channel: decodes incoming calls for its handler and encodes the answers. */
public class Channel {
    public final BinaryMessenger messenger;
    public final String name;
    public final CallCodec codec;
    public final TaskHandle taskQueue;

    public Channel(BinaryMessenger messenger, String name) {
        this(messenger, name, CallCodec.shared, null);
    }

    public Channel(BinaryMessenger messenger, String name, CallCodec codec, TaskHandle taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    /** Sets the handler; null removes it. */
    public void setHandler(MethodCallHandler handler) {
        // A null handler registers null, which clears the channel's handler.
        MessageHandler incoming = handler == null ? null : (message, reply) -> {
            MethodCall call = codec.decodeMethodCall((ByteBuffer) message);
            try {
                handler.onMethodCall(call, new MethodResultImpl(codec, reply));
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), Log.getStackTraceString(e)));
            }
        };
        if (taskQueue != null) {
            messenger.setMessageHandler(name, incoming, taskQueue);
        } else {
            messenger.setMessageHandler(name, incoming);
        }
    }

    /** Sends a method call to the Dart side; the callback (or null) gets the answer. */
    public void invokeMethod(String method, Object arguments, channel.MethodResult callback) {
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)), callback == null ? null : reply -> {
            // A null reply is reported as not implemented.
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            try {
                callback.success(codec.decodeEnvelope((ByteBuffer) reply));
            } catch (IllegalStateException e) {
                callback.error("error", e.getMessage(), null);
            }
        });
    }
}
