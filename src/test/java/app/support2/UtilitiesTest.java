/*
 * Covers hex conversion, cursor column lookup that falls back to the backtick-quoted name, and
 * finding emoji metadata in a font through its table directory and meta table. The font test lays
 * out a minimal big-endian font by hand. It then writes the flatbuffer root and vtable offsets
 * little-endian, and passes the bytes as a buffer mapped from a temp file.
 */
package app.support2;

import android.database.MatrixCursor;
import java.io.*;
import java.nio.*;
import java.nio.channels.FileChannel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import flatbuffer.MetadataTable;
import static org.junit.Assert.*;

/** Hex, cursor column lookup, and emoji font metadata. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Test
    public void hexRoundTripsInLowerCaseAndRejectsBadInput() {
        // Parsing accepts either case and output is lower case. An odd length or a non-hex
        // character throws.
        assertArrayEquals(new byte[] {0x0a, -1}, AppUtils.INSTANCE.hexToBytes("0aFF"));
        assertEquals("0aff", AppUtils.INSTANCE.bytesToHex(new byte[] {0x0a, -1}));
        assertThrows(IllegalArgumentException.class, () -> AppUtils.INSTANCE.hexToBytes("abc"));
        assertThrows(IllegalArgumentException.class, () -> AppUtils.INSTANCE.hexToBytes("zz"));
    }

    @Test
    public void columnIndexTakesTheNameThenTheBacktickedName() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"id", "`name`"});
        assertEquals(0, AppUtils.INSTANCE.getColumnIndexOrThrow(cursor, "id"));
        // No column is called name, so the lookup falls back to `name` at index 1.
        assertEquals(1, AppUtils.INSTANCE.getColumnIndexOrThrow(cursor, "name"));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> AppUtils.INSTANCE.getColumnIndexOrThrow(cursor, "missing"));
        // The message lists every column as stored, backticks included.
        assertEquals("column 'missing' does not exist. Available columns: id, `name`", e.getMessage());
    }

    @Test
    public void metadataIsFoundThroughTheMetaTable() throws IOException {
        ByteBuffer font = ByteBuffer.allocate(128).order(ByteOrder.BIG_ENDIAN);
        // The header is a four-byte version and a table count of 2. Table records begin at byte
        // 12, each 16 bytes: tag, checksum, offset, length.
        font.putInt(0).putShort((short) 2).position(12);
        font.putInt(0x676c7966).putInt(0).putInt(0).putInt(0);   // "glyf" record, skipped
        font.putInt(1835365473).putInt(0).putInt(44).putInt(0);  // "meta" at 44
        // Inside the meta table the entry count sits 12 bytes in. Each entry gives a tag, an
        // offset from the meta start and a length.
        font.position(44 + 12);
        font.putInt(1);                                          // one entry
        font.putInt(1701669481).putInt(24).putInt(16);           // "emji" at 44 + 24 = 68
        // The uint32 at 68 is relative, giving the root 68 + 12 = 80. The int32 at the root is
        // subtracted to find the vtable, 80 - 8 = 72, whose first short holds its size 6.
        font.order(ByteOrder.LITTLE_ENDIAN).putInt(68, 12);      // root table at 80
        font.putInt(80, 8);                                      // vtable at 72
        font.putShort(72, (short) 6);
        MetadataTable table = AppUtils.INSTANCE.readMetadata(map(font.array()));
        assertEquals(80, table.position);
        assertEquals(72, table.vtableStart);
        assertEquals(6, table.vtableSize);

        // With one table record and no meta tag, readMetadata throws IOException.
        ByteBuffer noMeta = ByteBuffer.allocate(32);
        noMeta.putInt(0).putShort((short) 1).position(12);
        noMeta.putInt(0x676c7966);
        assertThrows(IOException.class, () -> AppUtils.INSTANCE.readMetadata(map(noMeta.array())));
    }

    /**
     * Maps the bytes read-only; the mapping stays usable after the file is closed by
     * try-with-resources.
     */
    private static MappedByteBuffer map(byte[] bytes) throws IOException {
        File file = File.createTempFile("font", ".bin");
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.write(bytes);
            return raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, bytes.length);
        }
    }
}
