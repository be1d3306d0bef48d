// Stand-in for gRPC's ManagedClientTransport; shutdown(status) shuts it down.
package io.grpc.internal;

import io.grpc.Status;

public interface ManagedClientTransport {
    void shutdown(Status status);
}
