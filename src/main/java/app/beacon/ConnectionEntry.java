/*
 * Pairs a service connection with whether its consumer was already notified of connecting.
 */
package app.beacon;

public final class ConnectionEntry {
    public ServiceConnectionImpl connection;
    public boolean connected;
}
