package index;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes index values as bytes whose order is the values' order. Mode 0 writes for ascending
 * order, any other mode for descending order (every byte inverted).
 */
public final class IndexEncoder {
    /** The ordered byte writer. */
    public static final class Writer {
        public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        /** 0x00 and 0xff are escaped so that the 0x00 0x01 separator sorts before any content. */
        public void writeEscapedAscending(byte b) {
            if (b == 0) {
                writeRawAscending((byte) 0);
                writeRawAscending((byte) 0xff);
            } else if (b == (byte) 0xff) {
                writeRawAscending((byte) 0xff);
                writeRawAscending((byte) 0);
            } else {
                writeRawAscending(b);
            }
        }

        public void writeEscapedDescending(byte b) {
            if (b == 0) {
                writeRawDescending((byte) 0);
                writeRawDescending((byte) 0xff);
            } else if (b == (byte) 0xff) {
                writeRawDescending((byte) 0xff);
                writeRawDescending((byte) 0);
            } else {
                writeRawDescending(b);
            }
        }

        public void writeRawAscending(byte b) {
            bytes.write(b);
        }

        public void writeRawDescending(byte b) {
            bytes.write(~b);
        }
    }

    /** Where the encoded bytes go. */
    public static final class Output {
        public final Writer writer = new Writer();
    }

    public final int mode;
    public final Output output = new Output();

    public IndexEncoder(int mode) {
        this.mode = mode;
    }

    /** Big-endian with the sign bit flipped, so negative numbers sort first. */
    public void writeLong(long value) {
        writeSortable(value ^ Long.MIN_VALUE);
    }

    /** The IEEE bits made sortable: negative numbers inverted, positive ones with the sign bit set. */
    public void writeDouble(double value) {
        long bits = Double.doubleToLongBits(value);
        writeSortable(bits < 0 ? ~bits : bits ^ Long.MIN_VALUE);
    }

    public void writeString(String value) {
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            if (mode == 0) output.writer.writeEscapedAscending(b);
            else output.writer.writeEscapedDescending(b);
        }
        writeRaw((byte) 0);
        writeRaw((byte) 1);
    }

    public byte[] getEncodedBytes() {
        return output.writer.bytes.toByteArray();
    }

    private void writeSortable(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) writeRaw((byte) (value >>> shift));
    }

    private void writeRaw(byte b) {
        if (mode == 0) output.writer.writeRawAscending(b);
        else output.writer.writeRawDescending(b);
    }
}
