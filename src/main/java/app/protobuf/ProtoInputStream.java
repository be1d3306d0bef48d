package app.protobuf;

import io.grpc.KnownLength;

import com.google.protobuf.K_2;
import com.google.protobuf.s_2;
import com.google.protobuf.u_2;
import com.google.protobuf.z0_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * An implementation of {@link java.io.InputStream} that reads from a {@link com.google.protobuf.a_2} message.
 */
public final class ProtoInputStream extends InputStream implements KnownLength {
    public final z0_2 schema;
    public com.google.protobuf.a_2 message;
    public ByteArrayInputStream buffer;

    public ProtoInputStream(com.google.protobuf.a_2 message,
                            z0_2 schema) {
        this.message = message;
        this.schema = schema;
    }

    @Override
    public int read() {
        if (message != null) {
            // Convert the message to a byte array and read from that.
            buffer = new ByteArrayInputStream(message.j());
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
            int size = ((K_2) message).i(null);
            // A zero count from i(null) ends the stream at once with -1, not 0.
            if (size == 0) {
                message = null;
                buffer = null;
                return -1;
            }

            // The return is size, not length, so a larger request gets back fewer bytes than asked
            // for.
            if (length >= size) {
                // The logger is read but not used.
                Logger logger = u_2.d;
                s_2 out = new s_2(data, offset, size);
                message.k(out);
                // Any nonzero a0() after writing fails the read instead of returning a short
                // count.
                if (out.a0() != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }
                message = null;
                buffer = null;
                return size;
            } else {
                // Serialize the message into the buffer.
                buffer = new ByteArrayInputStream(message.j());
                message = null;
            }
        }

        if (buffer != null) {
            return buffer.read(data, offset, length);
        }

        return -1;
    }

    /**
     * Before the first read this is the full i(null) count; after that it is what remains in the
     * buffer, and 0 once both are gone.
     */
    @Override
    public int available() {
        if (message != null) {
            return ((K_2) message).i(null);
        } else if (buffer != null) {
            return buffer.available();
        }
        return 0;
    }
}
