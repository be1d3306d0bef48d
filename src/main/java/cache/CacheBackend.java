package cache;

/** Where a cache keeps its entries. */
public interface CacheBackend {
}
