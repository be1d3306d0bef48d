/*
 * Base of what the scheduler queues: a Runnable that also carries its submission time and the
 * context whose state WorkQueue reads when counting blocking tasks.
 */
package scheduler;

import app.beacon.BeaconLocalBroadcastProcessor;

public abstract class Task implements Runnable {

    public long submissionTime;

    public BeaconLocalBroadcastProcessor taskContext;

    public Task(long submissionTime, BeaconLocalBroadcastProcessor taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

}
