package connect;

import android.os.IBinder;
import app.beacon.ServiceConnectionImpl;
import binding.ServiceHolder;

/** Keeps the bound service that just connected. */
public final class ServiceConnectTask implements Runnable {
    private final ServiceConnectionImpl connection;
    private final IBinder binder;

    public ServiceConnectTask(ServiceConnectionImpl connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public void run() {
        ((ServiceHolder) connection.owner).service = binder;
    }
}
