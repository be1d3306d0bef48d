// Stand-in for gRPC's KnownLength: a stream that knows how many bytes remain.
package E8;

import java.io.IOException;

public interface J_2 {
    int available() throws IOException;
}
