// Stand-in for okio's Buffer: bytes waiting to be written; b the size.
package y9;

import java.io.ByteArrayOutputStream;

public class g_2 {
    public final ByteArrayOutputStream data = new ByteArrayOutputStream();
    public long b;

    public void write(byte[] bytes) {
        data.write(bytes, 0, bytes.length);
        b += bytes.length;
    }
}
