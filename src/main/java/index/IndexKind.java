package index;

/** How well the indexes serve a query. */
public enum IndexKind {
    NONE
}
