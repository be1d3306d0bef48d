// Stand-in for WorkManager's worker parameters (id, unique name, background executor).
package androidx.work;

import java.util.UUID;
import java.util.concurrent.Executor;

public final class WorkerParameters {
    public final UUID id;
    public final Executor executor;

    public WorkerParameters(UUID id, Executor executor) {
        this.id = id;
        this.executor = executor;
    }
}
