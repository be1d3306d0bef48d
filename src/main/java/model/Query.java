package model;

/** A query target, identified by the collection path it reads. */
public final class Query {
    public final String path;

    public Query(String path) {
        this.path = path;
    }
}
