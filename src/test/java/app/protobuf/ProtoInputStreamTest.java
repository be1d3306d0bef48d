package app.protobuf;

import com.google.protobuf.*;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;
import static org.junit.Assert.*;

/** Protobuf input stream (direct, buffered, empty and short writes). */
public class ProtoInputStreamTest {
    static final z0_2 PARSER = new z0_2() { };

    static final class Msg extends K_2 {
        final StringValue value;
        final int extra;

        Msg(String text, int extra) {
            this.value = StringValue.of(text);
            this.extra = extra;
        }

        public int i(Object schema) { return value.getSerializedSize() + extra; }
        public void k(u_2 output) throws IOException { value.writeTo(output.out); }
        public Object n(J_2 method) { return PARSER; }
    }

    @Test
    public void messageIsStreamedDirectlyOrThroughABuffer() throws IOException {
        ProtoInputStream direct = new ProtoInputStream(new Msg("hello", 0), PARSER);
        assertEquals(7, direct.available());
        byte[] big = new byte[20];
        assertEquals(7, direct.read(big, 3, 12));
        assertEquals("hello", StringValue.parseFrom(Arrays.copyOfRange(big, 3, 10)).getValue());
        assertEquals(-1, direct.read(big, 0, 4));

        ProtoInputStream buffered = new ProtoInputStream(new Msg("hello", 0), PARSER);
        assertEquals(2, buffered.read(big, 0, 2));
        assertEquals(5, buffered.available());
        assertEquals(StringValue.of("hello").toByteArray()[2], buffered.read());

        assertEquals(-1, new ProtoInputStream(new Msg("", 0), PARSER).read(big, 0, 4));
        assertThrows(IllegalStateException.class, () -> new ProtoInputStream(new Msg("hello", 1), PARSER).read(big, 0, 20));
    }
}
