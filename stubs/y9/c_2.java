// Stand-in for okio's Sink: m(count, buffer) writes bytes from the buffer.
package y9;

import java.io.Closeable;
import java.io.IOException;

public interface c_2 extends Closeable {
    void m(long byteCount, g_2 source) throws IOException;
}
