package libload;

import android.content.Context;
import registrar.Registrar;

/** Version policy: picks local or remote code for a module from its versions. */
public interface LibraryChecker {
    LibraryCheckResult checkLibraryLoad(Context context, String fileName, Registrar loader);
}
