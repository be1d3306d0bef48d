package decoder;

import java.nio.ByteBuffer;

/** Input of a metadata decoder: the encoded bytes. */
public class DecoderInput {
    public ByteBuffer data;
}
