// Stand-in for WorkManager's WorkSpec: worker class, constraints, initial delay in ms.
package androidx.work.impl.model;

import androidx.work.Constraints;

public final class WorkSpec {
    public final String workerClassName;
    public Constraints constraints;
    public long initialDelay;

    public WorkSpec(String workerClassName) {
        this.workerClassName = workerClassName;
    }
}
