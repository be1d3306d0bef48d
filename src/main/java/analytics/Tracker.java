package analytics;

/** The events SDK's single instance. */
public final class Tracker {
    public static final Tracker instance = new Tracker();

    private Tracker() {
    }
}
