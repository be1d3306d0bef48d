// Stand-in for WorkManager's WorkContinuationImpl (unique work).
package androidx.work.impl;

import java.util.List;

public final class WorkContinuationImpl {
    private final WorkManagerImpl manager;
    private final String name;
    private final androidx.work.ExistingWorkPolicy policy;
    private final List<? extends androidx.work.OneTimeWorkRequest> requests;

    public WorkContinuationImpl(WorkManagerImpl manager, String name, androidx.work.ExistingWorkPolicy policy, List<? extends androidx.work.OneTimeWorkRequest> requests) {
        this.manager = manager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    /**
     * Enqueues at once with no Operation, unlike WorkManager's asynchronous enqueue.
     */
    public void enqueue() {
        manager.enqueueUnique(name, policy, requests);
    }
}
