package scheduler;

/**
 * Adds nothing to SchedulerDispatcher; all behaviour is inherited.
 */
public final class DefaultDispatcher extends SchedulerDispatcher {
}
