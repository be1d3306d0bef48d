/*
 * Runs once a service connects and stores its binder on the connection's owner, which must be an
 * OwnerHolder or the cast throws ClassCastException.
 */
package remote;

import android.os.IBinder;
import app.beacon.ServiceConnectionImpl;

/** Keeps the service that just connected. */
public final class ConnectTask implements Runnable {
    private final ServiceConnectionImpl connection;
    private final IBinder binder;

    public ConnectTask(ServiceConnectionImpl connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public void run() {
        ((OwnerHolder) connection.owner).service = binder;
    }
}
