/*
 * Routes each submitted block to the scheduler held by DefaultSchedulerHolder.dispatcher, tagged
 * with TaskContexts.blockingContext. The two methods differ only in the final flag: false for
 * dispatch and true for dispatchYield. Neither reads the ExecutionContext.
 */
package scheduler;

import dispatch.Dispatcher;
import runtime.ExecutionContext;

public final class BlockingDispatcher extends Dispatcher {
    /**
     * Single shared instance; the class keeps no state of its own.
     */
    public static final BlockingDispatcher INSTANCE = new BlockingDispatcher();

    @Override
    public final void dispatch(final ExecutionContext context, final Runnable block) {
        DefaultSchedulerHolder.dispatcher.scheduler.dispatch(block, TaskContexts.blockingContext, false);
    }

    @Override
    public final void dispatchYield(final ExecutionContext context, final Runnable block) {
        DefaultSchedulerHolder.dispatcher.scheduler.dispatch(block, TaskContexts.blockingContext, true);
    }
}
