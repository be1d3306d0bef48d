// Stand-in for gRPC's InternalSubchannel: its synchronization context (an executor), the pending
// and the active transport, and the reason it was shut down with.
package io.grpc.internal;

import io.grpc.Status;
import java.util.concurrent.Executor;

public class InternalSubchannel {
    public final Executor syncContext;
    public Object pendingTransport;
    public ManagedClientTransport activeTransport;
    public Status shutdownReason;

    public InternalSubchannel(Executor executor) {
        syncContext = executor;
    }
}
