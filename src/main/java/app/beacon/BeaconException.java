/*
 * Unchecked exception with the four usual constructor shapes, each passing its message and cause
 * straight to RuntimeException.
 */
package app.beacon;

public class BeaconException extends RuntimeException {
    public BeaconException() {
    }

    public BeaconException(String message) {
        super(message);
    }

    public BeaconException(String message, Throwable cause) {
        super(message, cause);
    }

    public BeaconException(Throwable cause) {
        super(cause);
    }
}
