// Stand-in for gRPC's ManagedChannelImpl: p its idle timer, z whether it is shutting down, y the
// pending-call transport; E() leaves idle mode; k0 the status subchannels shut down with.
package G8;

public class a1_2 {
    public static final io.grpc.Status k0 = io.grpc.Status.UNAVAILABLE.withDescription("Subchannel shutdown invoked");
    public final Timer p = new Timer();
    public boolean z;
    public final Transport y = new Transport();
    public boolean idle = true;

    public void E() {
        idle = false;
        p.e();
    }

    /** The idle timer; e() cancels it. */
    public static final class Timer {
        public boolean scheduled;

        public void e() {
            scheduled = false;
        }
    }

    /** The delayed transport; p() shuts it down once its pending calls are done. */
    public static final class Transport {
        public boolean shutdown;

        public void p() {
            shutdown = true;
        }
    }
}
