/*
 * Wraps a plain Runnable as a scheduler Task. It keeps the submission time and task context from
 * the Task base class and runs the wrapped block when the scheduler calls run.
 */
package scheduler;

import app.beacon.BeaconLocalBroadcastProcessor;
import dispatch.DebugStrings;

public final class RunnableTask extends Task {
    public final Runnable block;

    public RunnableTask(final Runnable block, final long submissionTime,
                        final BeaconLocalBroadcastProcessor taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public final void run() {
        try {
            block.run();
        } finally {
            taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        // Builds debug text from the block's simple class name and hex address, followed by the
        // submission time and the context, all in square brackets.
        return "Task[" + block.getClass().getSimpleName() + '@' + DebugStrings.hexAddress(block)
                + ", " + submissionTime + ", " + taskContext + ']';
    }
}
