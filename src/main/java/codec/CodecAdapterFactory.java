package codec;

import com.google.android.gms.common.api.internal.u_2;
import java.io.IOException;

/** Creates a started codec adapter for a configuration. */
public interface CodecAdapterFactory {
   u_2 createCodec(CodecConfiguration configuration) throws IOException;
}
