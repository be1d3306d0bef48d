package channels;

/** Handles one incoming message and answers through the reply. */
public interface MessageHandler {
    void handle(Object message, Reply reply);
}
