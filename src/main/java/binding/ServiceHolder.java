package binding;

import android.os.Looper;
import remote.OwnerHolder;

/** Holds a bound service whose connection is logged at info level. */
public final class ServiceHolder extends OwnerHolder {
    public ServiceHolder(String tag, Looper looper) {
        super(tag, looper);
    }
}
