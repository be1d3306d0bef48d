package app.protobuf;

import io.grpc.KnownLength;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An implementation of {@link java.io.InputStream} that reads from a {@link AbstractMessageLite} message.
 */
public final class ProtoInputStream extends InputStream implements KnownLength {
    public final Parser schema;
    public AbstractMessageLite message;
    public ByteArrayInputStream buffer;

    public ProtoInputStream(AbstractMessageLite message,
                            Parser schema) {
        this.message = message;
        this.schema = schema;
    }

    @Override
    public int read() {
        if (message != null) {
            // Convert the message to a byte array and read from that.
            buffer = new ByteArrayInputStream(message.toByteArray());
            message = null;
        }

        if (buffer != null) {
            return buffer.read();
        }

        return -1;
    }

    /**
     * When the caller's range can hold the whole message, it is written straight into data with no
     * intermediate array, and the message is used up in one call.
     */
    @Override
    public int read(byte[] data, int offset, int length) throws IOException {
        if (message != null) {
            int size = ((GeneratedMessageLite) message).getSerializedSize();
            // A zero count from getSerializedSize() ends the stream at once with -1, not 0.
            if (size == 0) {
                message = null;
                buffer = null;
                return -1;
            }

            // The return is size, not length, so a larger request gets back fewer bytes than asked
            // for.
            if (length >= size) {
                CodedOutputStream out = CodedOutputStream.newInstance(data, offset, size);
                message.writeTo(out);
                // Any nonzero spaceLeft() after writing fails the read instead of returning a short
                // count.
                if (out.spaceLeft() != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                message = null;
                buffer = null;
                return size;
            } else {
                // Serialize the message into the buffer.
                buffer = new ByteArrayInputStream(message.toByteArray());
                message = null;
            }
        }

        if (buffer != null) {
            return buffer.read(data, offset, length);
        }

        return -1;
    }

    /**
     * Before the first read this is the full getSerializedSize() count; after that it is what remains in the
     * buffer, and 0 once both are gone.
     */
    @Override
    public int available() {
        if (message != null) {
            return ((GeneratedMessageLite) message).getSerializedSize();
        } else if (buffer != null) {
            return buffer.available();
        }
        return 0;
    }
}
