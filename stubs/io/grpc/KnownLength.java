// Stand-in for gRPC's KnownLength: a stream that knows how many bytes remain.
package io.grpc;

import java.io.IOException;

public interface KnownLength {
    int available() throws IOException;
}
