/*
 * Dispatcher base that owns one TaskScheduler and hands every runnable to
 * TaskScheduler.dispatchDefault. dispatch and dispatchYield differ only in the integer passed
 * along, 6 versus 2, and both ignore the ExecutionContext.
 */
package scheduler;

import dispatch.ExecutorDispatcher;
import runtime.ExecutionContext;

public abstract class SchedulerDispatcher extends ExecutorDispatcher {

    /**
     * The first argument is the processor count, but never below 2: one core gives 2 and eight
     * cores give 8.
     */
    public TaskScheduler scheduler = new TaskScheduler(Math.max(2, Runtime.getRuntime().availableProcessors()), 2097150, "DefaultDispatcher");

    @Override
    public final void dispatch(final ExecutionContext context, final Runnable runnable) {
        TaskScheduler.dispatchDefault(this.scheduler, runnable, 6);
    }

    @Override
    public final void dispatchYield(final ExecutionContext context, final Runnable runnable) {
        TaskScheduler.dispatchDefault(this.scheduler, runnable, 2);
    }



}
