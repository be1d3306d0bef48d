package codec;

import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter;
import java.io.IOException;

/** Creates a started codec adapter for a configuration. */
public interface CodecAdapterFactory {
   AsynchronousMediaCodecAdapter createCodec(CodecConfiguration configuration) throws IOException;
}
