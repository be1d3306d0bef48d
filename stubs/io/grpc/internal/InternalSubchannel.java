// Stand-in for gRPC's InternalSubchannel.
package io.grpc.internal;

import java.util.concurrent.Executor;

public class InternalSubchannel {
    public final Executor syncContext;
    public Object pendingTransport;
    public ManagedClientTransport activeTransport;
    public io.grpc.Status shutdownStatus;

    public InternalSubchannel(Executor executor) {
        syncContext = executor;
    }
}
