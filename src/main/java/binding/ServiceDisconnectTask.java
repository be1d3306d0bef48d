package binding;

import app.beacon.ServiceConnectionImpl;

/** Drops the bound service that disconnected. */
public final class ServiceDisconnectTask implements Runnable {
    private final ServiceConnectionImpl connection;
    public final int kind;

    public ServiceDisconnectTask(ServiceConnectionImpl connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ServiceHolder) connection.owner).service = null;
    }
}
