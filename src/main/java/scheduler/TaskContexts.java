package scheduler;

import app.beacon.BeaconLocalBroadcastProcessor;

/** Task contexts: state 1 marks blocking work, 0 CPU work. */
public final class TaskContexts {
    private TaskContexts() {}

    public static final BeaconLocalBroadcastProcessor nonBlockingContext = new BeaconLocalBroadcastProcessor(0);
    public static final BeaconLocalBroadcastProcessor blockingContext = new BeaconLocalBroadcastProcessor(1);
}
