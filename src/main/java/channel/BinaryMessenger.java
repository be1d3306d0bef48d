package channel;

import java.nio.ByteBuffer;

import channels.MessageHandler;
import channels.Reply;
import tasks.TaskHandle;

/** Sends binary messages to the Dart side and registers handlers for messages coming from it. */
public interface BinaryMessenger {
    void sendBufferMessage(String channel, ByteBuffer message);

    void sendMessage(String channel, ByteBuffer message, Reply callback);

    /** Sets (or with null clears) the handler of a channel. */
    void sendRequest(String channel, MessageHandler handler);

    /** Sets the handler of a channel, run on the given task queue. */
    void sendWithCallback(String channel, MessageHandler handler, TaskHandle taskQueue);

    TaskHandle createBackgroundSession();
}
