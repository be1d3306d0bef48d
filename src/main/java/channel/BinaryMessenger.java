package channel;

import java.nio.ByteBuffer;

import channels.MessageHandler;
import channels.Reply;
import tasks.TaskHandle;

/** Sends binary messages to the Dart side and registers handlers for messages coming from it. */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, Reply callback);

    /** Sets (or with null clears) the handler of a channel. */
    void setMessageHandler(String channel, MessageHandler handler);

    /** Sets the handler of a channel, run on the given task queue. */
    void setMessageHandler(String channel, MessageHandler handler, TaskHandle taskQueue);

    TaskHandle makeBackgroundTaskQueue();
}
