package scheduler;

import app.beacon.BeaconLocalBroadcastProcessor;

/**
 * Base unit of queued work: when it was submitted, plus the context whose state WorkQueue checks.
 */
public abstract class Task2 implements Runnable {

    public long submissionTime;

    public BeaconLocalBroadcastProcessor taskContext;

    public Task2(long submissionTime, BeaconLocalBroadcastProcessor ctx) {
        this.submissionTime = submissionTime;
        this.taskContext = ctx;
    }

}
