package dispatch;

/** A dispatcher backed by its own threads. */
public abstract class ExecutorDispatcher extends Dispatcher {
}
