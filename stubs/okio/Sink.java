// Stand-in for okio's Sink: write(count, buffer) writes bytes from the buffer.
package okio;

import java.io.Closeable;
import java.io.IOException;

public interface Sink extends Closeable {
    void write(long byteCount, Buffer source) throws IOException;
}
