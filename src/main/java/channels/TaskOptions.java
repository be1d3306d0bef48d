package channels;

/** Options for a background task queue (serial by default). */
public final class TaskOptions {
    public boolean serial = true;
}
