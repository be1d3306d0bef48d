/*
 * Streams a protobuf message through ProtoInputStream, using a test message that wraps a
 * StringValue and can claim extra bytes beyond what it writes.
 */
package app.protobuf;

import com.google.protobuf.*;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;
import static org.junit.Assert.*;

/** Protobuf input stream (direct, buffered, empty and short writes). */
public class ProtoInputStreamTest {
    static final Parser<StringValue> PARSER = StringValue.parser();

    static final class Msg extends GeneratedMessageLite {
        final StringValue value;
        final int extra;

        Msg(String text, int extra) {
            this.value = StringValue.of(text);
            this.extra = extra;
        }

        /**
         * The reported size includes extra, so any extra above 0 promises more bytes than writeTo
         * produces.
         */
        public int getSerializedSize() { return value.getSerializedSize() + extra; }
        public void writeTo(CodedOutputStream output) throws IOException { value.writeTo(output); }
        protected Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) { return PARSER; }
    }

    @Test
    public void messageIsStreamedDirectlyOrThroughABuffer() throws IOException {
        ProtoInputStream direct = new ProtoInputStream(new Msg("hello", 0), PARSER);
        // "hello" serializes to 7 bytes: one tag byte, one length byte and five characters.
        assertEquals(7, direct.available());
        byte[] big = new byte[20];
        assertEquals(7, direct.read(big, 3, 12));
        assertEquals("hello", StringValue.parseFrom(Arrays.copyOfRange(big, 3, 10)).getValue());
        assertEquals(-1, direct.read(big, 0, 4));

        ProtoInputStream buffered = new ProtoInputStream(new Msg("hello", 0), PARSER);
        // A read shorter than the message leaves the rest, 5 bytes, for later reads.
        assertEquals(2, buffered.read(big, 0, 2));
        assertEquals(5, buffered.available());
        assertEquals(StringValue.of("hello").toByteArray()[2], buffered.read());

        // An empty string serializes to nothing, so the first read already returns -1.
        assertEquals(-1, new ProtoInputStream(new Msg("", 0), PARSER).read(big, 0, 4));
        // With extra 1 the stream expects 8 bytes but receives only 7.
        assertThrows(IllegalStateException.class, () -> new ProtoInputStream(new Msg("hello", 1), PARSER).read(big, 0, 20));
    }
}
