package channels;

/** Receives the answer to a message (an encoded ByteBuffer, or a decoded value on a basic channel). */
public interface Reply {
    void reply(Object reply);
}
