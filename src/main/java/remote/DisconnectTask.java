/*
 * Clears the binder stored on the connection's owner, which must be an OwnerHolder, so later
 * readers of service see null.
 */
package remote;

import app.beacon.ServiceConnectionImpl;

/** Drops the service that disconnected. */
public final class DisconnectTask implements Runnable {
    private final ServiceConnectionImpl connection;
    public final int kind;

    public DisconnectTask(ServiceConnectionImpl connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((OwnerHolder) connection.owner).service = null;
    }
}
