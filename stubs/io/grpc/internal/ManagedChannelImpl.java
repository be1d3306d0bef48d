// Stand-in for gRPC's ManagedChannelImpl: its idle timer, whether it is shutting down, the delayed
// (pending-call) transport; exitIdleMode() leaves idle mode; SUBCHANNEL_SHUTDOWN_STATUS the status
// subchannels shut down with.
package io.grpc.internal;

import io.grpc.Status;

public class ManagedChannelImpl {
    public static final Status SUBCHANNEL_SHUTDOWN_STATUS = Status.UNAVAILABLE.withDescription("Subchannel shutdown invoked");
    public final Timer idleTimer = new Timer();
    public boolean shutdown;
    public final Transport delayedTransport = new Transport();
    public boolean idle = true;

    public void exitIdleMode() {
        idle = false;
        idleTimer.cancel();
    }

    /** The idle timer; cancel() cancels it. */
    public static final class Timer {
        public boolean scheduled;

        public void cancel() {
            scheduled = false;
        }
    }

    /** The delayed transport; shutdown() shuts it down once its pending calls are done. */
    public static final class Transport {
        public boolean shutdown;

        public void shutdown() {
            shutdown = true;
        }
    }
}
