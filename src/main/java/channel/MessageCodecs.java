/*
 * Serialises values into a byte stream in which each value starts with a type byte (0 null, 1 and
 * 2 booleans, 3 int, 4 long, 6 double, 7 string, 8 bytes, 12 list, 13 map), and reads them back.
 * writeValue recurses into list and map items, and readValue with readValueOfType mirrors it.
 * Sizes use a variable-length prefix and doubles are padded to 8-byte offsets, so the writer and
 * reader must agree on byte positions.
 */
package channel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Standard message codec: null, Boolean, Integer, Long, Double, String, byte[], List and Map to
 * little-endian bytes (one type byte per value) and back.
 */
public class MessageCodecs {
    /**
     * Shared instance with no added types; CallCodec.shared is built on it.
     */
    public static final MessageCodecs DEFAULT = new MessageCodecs();

    /**
     * A null message gives a null buffer rather than an encoded null (type 0). The result is
     * little-endian, so reads of it match the written byte order.
     */
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, message);
        return ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Reads from a duplicate so the caller's buffer position is not moved; any bytes left
        // after one value mean the message is malformed.
        ByteBuffer in = message.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        Object value = readValue(in);
        if (in.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    /**
     * Writes the low bytes of value, least significant first; e.g. 0x1234 with bytes 2 writes
     * 0x34, then 0x12.
     */
    protected static void writeInt(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >>> (8 * i)));
        }
    }

    /**
     * A size below 254 takes one byte, 254 marks a 2-byte size up to 65535, and 255 marks a 4-byte
     * size; e.g. 300 is written as 254, 0x2C, 0x01.
     */
    protected static void writeSize(ByteArrayOutputStream out, int size) {
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeInt(out, size, 2);
        } else {
            out.write(255);
            writeInt(out, size, 4);
        }
    }

    protected static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Pads with zeros up to the next multiple of alignment, counted from the stream start; e.g. at
     * size 10 with alignment 8 it adds 6 zeros, and at size 16 it adds none.
     */
    protected static void writeAlignment(ByteArrayOutputStream out, int alignment) {
        int mod = out.size() % alignment;
        for (int i = 0; mod != 0 && i < alignment - mod; i++) {
            out.write(0);
        }
    }

    public void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(3);
            writeInt(out, ((Number) value).intValue(), 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeInt(out, (Long) value, 8);
        } else if (value instanceof Float || value instanceof Double) {
            out.write(6);
            writeAlignment(out, 8);
            writeInt(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof CharSequence) {
            out.write(7);
            writeBytes(out, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(8);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            List list = (List) value;
            out.write(12);
            writeSize(out, list.size());
            for (Object item : list) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.write(13);
            writeSize(out, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    /**
     * Reverses writeSize: 254 reads an unsigned 2-byte size through getChar, and 255 reads a
     * 4-byte int.
     */
    protected static int readSize(ByteBuffer in) {
        int size = in.get() & 0xff;
        if (size < 254) {
            return size;
        }
        return size == 254 ? in.getChar() : in.getInt();
    }

    protected static byte[] readBytes(ByteBuffer in) {
        byte[] bytes = new byte[readSize(in)];
        in.get(bytes);
        return bytes;
    }

    /**
     * Skips forward to the next multiple of alignment in buffer positions, mirroring
     * writeAlignment.
     */
    protected static void readAlignment(ByteBuffer in, int alignment) {
        int mod = in.position() % alignment;
        if (mod != 0) {
            in.position(in.position() + alignment - mod);
        }
    }

    public final Object readValue(ByteBuffer in) {
        if (!in.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return readValueOfType(in.get(), in);
    }

    /**
     * Unknown codes throw; a subclass can override this method to add types. Maps come back as
     * HashMap, so entry order is lost, and a repeated key keeps its last value.
     */
    protected Object readValueOfType(byte type, ByteBuffer in) {
        switch (type) {
            case 0:
                return null;
            case 1:
                return Boolean.TRUE;
            case 2:
                return Boolean.FALSE;
            case 3:
                return in.getInt();
            case 4:
                return in.getLong();
            case 6:
                readAlignment(in, 8);
                return in.getDouble();
            case 7:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case 8:
                return readBytes(in);
            case 12: {
                int size = readSize(in);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case 13: {
                int size = readSize(in);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(readValue(in), readValue(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
