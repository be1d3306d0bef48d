package store;

/** Position an index has caught up to; initial means nothing has been indexed yet. */
public final class Offset {
    public static final Offset initial = new Offset();

    private Offset() {
    }
}
