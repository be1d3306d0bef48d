package app.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.J_2;
import com.google.protobuf.K_2;
import com.google.protobuf.StringValue;
import com.google.protobuf.u_2;
import com.google.protobuf.z0_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.*;

/** G7: protobuf input stream (direct write, buffered and empty reads), parser cache, extension registry. */
public class ProtoInputStreamTest {
    static final z0_2 PARSER = new z0_2() { };

    static final class Msg extends K_2 {
        final StringValue value;
        final int extra;

        Msg(String text, int extra) {
            this.value = StringValue.of(text);
            this.extra = extra;
        }

        public int i(Object schema) {
            return value.getSerializedSize() + extra;
        }

        public void k(u_2 output) throws IOException {
            value.writeTo(output.out);
        }

        public Object n(J_2 method) {
            return PARSER;
        }
    }

    @Test
    public void messageIsStreamedDirectlyOrThroughABuffer() throws IOException {
        int size = new Msg("hello", 0).i(null);
        ProtoInputStream direct = new ProtoInputStream(new Msg("hello", 0), PARSER);
        assertEquals(size, direct.available());
        byte[] big = new byte[size + 10];
        assertEquals(size, direct.read(big, 3, size + 5));
        assertEquals("hello", StringValue.parseFrom(Arrays.copyOfRange(big, 3, 3 + size)).getValue());
        assertEquals(0, direct.available());
        assertEquals(-1, direct.read(big, 0, 4));

        ProtoInputStream buffered = new ProtoInputStream(new Msg("hello", 0), PARSER);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] part = new byte[2];
        assertEquals(2, buffered.read(part, 0, 2));
        all.write(part);
        assertEquals(size - 2, buffered.available());
        for (int b; (b = buffered.read()) != -1; ) all.write(b);
        assertEquals("hello", StringValue.parseFrom(all.toByteArray()).getValue());

        assertEquals(-1, new ProtoInputStream(new Msg("", 0), PARSER).read(big, 0, 4));
        assertThrows(IllegalStateException.class, () -> new ProtoInputStream(new Msg("hello", 1), PARSER).read(big, 0, big.length));

        assertSame(PARSER, new ParserCache(new Msg("", 0)).parser);
        NullPointerException missing = assertThrows(NullPointerException.class, () -> new ParserCache(null));
        assertEquals("defaultInstance cannot be null", missing.getMessage());
        assertSame(ExtensionRegistryLite.getEmptyRegistry(), ExtensionRegistryHolder.extensionRegistry.registry);
    }
}
