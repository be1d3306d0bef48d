// Stand-in for gRPC's ManagedChannelImpl.
package io.grpc.internal;

public class ManagedChannelImpl {
    public static final io.grpc.Status SUBCHANNEL_SHUTDOWN_STATUS = io.grpc.Status.UNAVAILABLE.withDescription("Subchannel shutdown invoked");
    public final Timer idleTimer = new Timer();
    /** Whether it is shutting down. */
    public boolean shutdown;
    public final Transport delayedTransport = new Transport();
    public boolean idle = true;

    public void exitIdleMode() {
        idle = false;
        idleTimer.cancel();
    }

    /** The idle timer. */
    public static final class Timer {
        public boolean scheduled;

        public void cancel() {
            scheduled = false;
        }
    }

    /** The delayed transport; shutdown() once its pending calls are done. */
    public static final class Transport {
        public boolean shutdown;

        public void shutdown() {
            shutdown = true;
        }
    }
}
