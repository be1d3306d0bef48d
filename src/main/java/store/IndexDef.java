package store;

/** A field index definition; the index store here keeps none. */
public final class IndexDef {
}
