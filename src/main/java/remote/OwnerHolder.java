package remote;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/** Owns a remote service connection: the bound service, handled on its handler's thread. */
public class OwnerHolder {
    public final ConnectionLogger logger;
    private final Handler handler;
    public IBinder service;

    public OwnerHolder(String tag, Looper looper) {
        this.logger = new ConnectionLogger(tag);
        this.handler = new Handler(looper);
    }

    public Handler getHandler() {
        return handler;
    }
}
