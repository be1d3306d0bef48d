package crash;

import android.os.Bundle;

/** Logs a crash-report event to analytics. */
public interface CrashReporter {
    void logCrashlyticsEvent(Bundle bundle);
}
