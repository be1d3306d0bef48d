package app.common;

/** Holds what the ranging start needs across region entries; kind 10 keeps the context and logger. */
public final class CacheStorage {
    public static CacheStorage instance;
    public final int kind;
    public Object context;
    public Object logManager;

    public CacheStorage(int kind) {
        this.kind = kind;
    }
}
