// Stand-in for WorkManager's OneTimeWorkRequest.
package androidx.work;

import androidx.work.impl.model.WorkSpec;

import java.util.UUID;

public final class OneTimeWorkRequest {
    public final UUID id;
    public final WorkSpec workSpec;

    /**
     * WorkManager builds these via Builder.
     */
    public OneTimeWorkRequest(UUID id, WorkSpec spec) {
        this.id = id;
        workSpec = spec;
    }
}
