package transport;

/** Storage of transport events. */
public interface EventStore {
}
