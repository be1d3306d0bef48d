// Stand-in for gRPC's ManagedClientTransport.
package io.grpc.internal;

public interface ManagedClientTransport {
    void shutdown(io.grpc.Status status);
}
