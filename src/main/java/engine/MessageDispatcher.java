package engine;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import channels.MessageHandler;
import channels.Reply;
import channels.TaskOptions;
import tasks.TaskHandle;

/**
 * In-process message hub of the engine stand-in. Platform handlers serve messages the Dart side
 * dispatches; what the platform sends goes to the Dart-side handler of that channel, if any.
 */
public final class MessageDispatcher {
    public final Map<String, MessageHandler> handlers = new HashMap<>();
    public final Map<String, TaskHandle> queues = new HashMap<>();
    public final Map<String, MessageHandler> dartHandlers = new HashMap<>();

    /** Platform to Dart. Without a Dart-side handler the reply gets null. */
    public void send(String channel, ByteBuffer message, Reply reply) {
        MessageHandler dart = dartHandlers.get(channel);
        if (dart != null) {
            dart.handle(message, reply != null ? reply : r -> { });
        } else if (reply != null) {
            reply.reply(null);
        }
    }

    public void setHandler(String channel, MessageHandler handler, TaskHandle taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
            queues.remove(channel);
            return;
        }
        handlers.put(channel, handler);
        if (taskQueue != null) {
            queues.put(channel, taskQueue);
        } else {
            queues.remove(channel);
        }
    }

    public TaskHandle createQueue(TaskOptions options) {
        return new TaskHandle();
    }

    /** Dart to platform: runs the channel's handler; an unhandled message or a failing handler gets a null reply. */
    public void dispatch(String channel, ByteBuffer message, Reply reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        try {
            handler.handle(message, reply);
        } catch (RuntimeException e) {
            Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
            reply.reply(null);
        }
    }
}
