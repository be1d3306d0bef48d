package collections;

/** Documents by key, in key order. */
public final class EntryMap extends java.util.TreeMap<store.DocumentKey, store.Document> {
}
