package scheduler;

import support.DispatcherBase;

/**
 * Adds nothing to DispatcherBase; all behaviour is inherited.
 */
public final class DefaultDispatcher extends DispatcherBase {
}
