package model;

/** One document change in a view. */
public final class Change {
    public final ChangeType type;
    public final store.Document document;

    public Change(ChangeType type, store.Document document) {
        this.type = type;
        this.document = document;
    }
}
