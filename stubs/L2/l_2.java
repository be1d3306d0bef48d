// Stand-in for WorkManager's WorkContinuationImpl (unique work); z() enqueues it.
package L2;

import java.util.List;

public final class l_2 {
    private final q_2 manager;
    private final String name;
    private final K2.j_2 policy;
    private final List<? extends K2.x_2> requests;

    public l_2(q_2 manager, String name, K2.j_2 policy, List<? extends K2.x_2> requests) {
        this.manager = manager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    public void z() {
        manager.enqueueUnique(name, policy, requests);
    }
}
