package channels;

/** Options for a background task queue. */
public final class TaskOptions {
}
