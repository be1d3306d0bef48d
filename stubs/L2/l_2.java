// Stand-in for WorkManager's WorkContinuationImpl (unique work); z() enqueues it.
package L2;

import java.util.List;

public final class l_2 {
    private final q_2 manager;
    private final String name;
    private final androidx.work.ExistingWorkPolicy policy;
    private final List<? extends androidx.work.OneTimeWorkRequest> requests;

    public l_2(q_2 manager, String name, androidx.work.ExistingWorkPolicy policy, List<? extends androidx.work.OneTimeWorkRequest> requests) {
        this.manager = manager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    public void z() {
        manager.enqueueUnique(name, policy, requests);
    }
}
