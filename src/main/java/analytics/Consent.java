package analytics;

/** Whether the user allowed automatic event logging; off until granted. */
public final class Consent {
    public static volatile boolean granted;

    private Consent() {
    }

    public static boolean isGranted() {
        return granted;
    }
}
