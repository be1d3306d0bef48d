/*
 * Exercises media helpers with hand-built byte buffers: WAV header recognition, a chunk search
 * over padded chunks, JPEG decoding with its EXIF orientation applied, and RTP and DASH data
 * requests. chunks writes each id big-endian and each size little-endian. It then skips the
 * declared body plus one pad byte for odd sizes, matching the layout the chunk search reads.
 */
package app.support2;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import androidx.media3.exoplayer.dash.manifest.BaseUrl;
import androidx.media3.exoplayer.dash.manifest.RangedUri;
import androidx.media3.exoplayer.dash.manifest.Representation;
import datasource.DataRequest;
import extract.MediaInput;
import media.MediaParseException;
import mediautil.ParsableBuffer;
import wav.WavChunk;
import static org.junit.Assert.*;

/** WAV header and chunk search, EXIF-rotated bitmaps, RTP and DASH requests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaFragmentsTest {
    /**
     * Skipped bodies stay as zero bytes, and the array is cut at the final position, so at most
     * 256 bytes fit.
     */
    private static byte[] chunks(Object... idsAndSizes) {
        ByteBuffer b = ByteBuffer.allocate(256);
        for (int i = 0; i < idsAndSizes.length; i += 2) {
            b.order(ByteOrder.BIG_ENDIAN).putInt((Integer) idsAndSizes[i]);
            int size = (Integer) idsAndSizes[i + 1];
            b.order(ByteOrder.LITTLE_ENDIAN).putInt(size);
            // Odd sizes get one pad byte, so a size of 5 advances 6 bytes past the header.
            b.position(b.position() + size + size % 2);
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    @Test
    public void wavHeaderNeedsRiffAndWave() {
        // Each case is a single 4-byte chunk whose body at offset 8 holds the form type. The first
        // case has the accepted id and type, the second keeps the id but changes the type, and the
        // third changes the id.
        byte[] wav = chunks(1380533830, 4);
        ByteBuffer.wrap(wav, 8, 4).putInt(1463899717);
        assertTrue(SharedHelper.isWavFile(new MediaInput(wav)));
        byte[] avi = chunks(1380533830, 4);
        ByteBuffer.wrap(avi, 8, 4).putInt(0x41564920);
        assertFalse(SharedHelper.isWavFile(new MediaInput(avi)));
        assertFalse(SharedHelper.isWavFile(new MediaInput(chunks(0x464f524d, 4))));
    }

    @Test
    public void chunkSearchSkipsPaddedChunks() throws Exception {
        int list = 0x4c495354, data = 0x64617461;
        MediaInput input = new MediaInput(chunks(list, 5, data, 2));
        // The list chunk spans 8 + 5 + 1 pad = 14 bytes. The data chunk is found with size 2, and
        // the input is left at 14, the start of its header.
        WavChunk found = SharedHelper.findWavChunk(data, input, new ParsableBuffer(8));
        assertEquals(data, found.id);
        assertEquals(2L, found.size);
        assertEquals(14, input.getPosition());
    }

    @Test
    public void oversizedChunkIsUnsupported() {
        byte[] big = chunks(0x4c495354, 0);
        // The size field becomes -2 as an int, which the search rejects with MediaParseException
        // instead of skipping that far.
        ByteBuffer.wrap(big, 4, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(-2);
        assertThrows(MediaParseException.class, () -> SharedHelper.findWavChunk(0x64617461, new MediaInput(big), new ParsableBuffer(8)));
    }

    @Test
    public void exifOrientationRotatesTheBitmap() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // EXIF orientation 6 means a 90° clockwise rotation, so the 40 x 20 image decodes as 20 x
        // 40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        byte[] bytes = Files.readAllBytes(file.toPath());

        Bitmap rotated = SharedHelper.decodeOrientedBitmap(bytes, bytes.length);
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        // Bytes that are not an image throw MediaParseException instead of returning null.
        assertThrows(MediaParseException.class, () -> SharedHelper.decodeOrientedBitmap(new byte[] {1, 2, 3}, 3));
    }

    @Test
    public void rtpAndDashRequests() {
        DataRequest rtp = SharedHelper.createRtpSource(5004);
        // The RTP source listens on all interfaces at the given port, with length -1 for
        // unbounded.
        assertEquals("rtp://0.0.0.0:5004", rtp.uri.toString());
        assertEquals(-1L, rtp.length);

        Representation representation = new Representation(null, Arrays.asList(new BaseUrl("https://cdn.example/video/")));
        // The segment's relative Uri is resolved against the base Url, and the resolved string
        // doubles as the cache key. Range start 100, length 50 and flags 2 pass through unchanged.
        DataRequest dash = app.worker.AppUtils.Companion.buildRequest(representation, "https://cdn.example/video/", new RangedUri("seg-1.m4s", 100, 50), 2);
        assertEquals("https://cdn.example/video/seg-1.m4s", dash.uri.toString());
        assertEquals("https://cdn.example/video/seg-1.m4s", dash.key);
        assertEquals(100L, dash.position);
        assertEquals(50L, dash.length);
        assertEquals(2, dash.flags);
    }
}
