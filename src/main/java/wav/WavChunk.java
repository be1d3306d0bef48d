package wav;

import extract.MediaInput;
import java.io.IOException;
import mediautil.ParsableBuffer;

/** A RIFF chunk header: the chunk id and the size of its body. */
public final class WavChunk {
    public final int id;
    public final long size;

    public WavChunk(int id, long size) {
        this.id = id;
        this.size = size;
    }

    /** Peeks the 8-byte header (big-endian id, little-endian size) at the input's peek position. */
    public static WavChunk peek(MediaInput input, ParsableBuffer scratch) throws IOException {
        input.peek(scratch.data, 0, 8, false);
        scratch.setPosition(0);
        int id = scratch.readInt();
        long size = scratch.readLittleEndianUnsignedInt();
        return new WavChunk(id, size);
    }
}
