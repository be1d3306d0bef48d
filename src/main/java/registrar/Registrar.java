package registrar;

import android.content.Context;

/** Version source of a loadable module: the local version and the remote (fallback) version. */
public interface Registrar {
    int getLocalVersion(Context context, String name);

    int getRemoteVersion(Context context, String name, boolean forceStaging);
}
