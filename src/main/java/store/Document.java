package store;

/** A document as seen by a view: its key. */
public final class Document {
    public final DocumentKey key;

    public Document(DocumentKey key) {
        this.key = key;
    }
}
