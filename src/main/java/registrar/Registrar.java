package registrar;

import android.content.Context;

/** Version source of a loadable module: the local version and the remote (fallback) version. */
public interface Registrar {
    int getValue(Context context, String name);

    int getFallbackValue(Context context, String name, boolean flag);
}
