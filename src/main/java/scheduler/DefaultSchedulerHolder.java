/*
 * Holds one DefaultDispatcher, created when this class is first loaded.
 */
package scheduler;

public final class DefaultSchedulerHolder {
    private DefaultSchedulerHolder() {}

    public static final DefaultDispatcher dispatcher = new DefaultDispatcher();
}
