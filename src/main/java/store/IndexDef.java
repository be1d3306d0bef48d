package store;

/** A field index definition for a collection group. */
public final class IndexDef {
    public final String collectionGroup;

    public IndexDef(String collectionGroup) {
        this.collectionGroup = collectionGroup;
    }
}
