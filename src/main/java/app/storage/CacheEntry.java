package app.storage;

/** A request taken from the cache queue and handed on to the network queue. */
public final class CacheEntry {
   public final String key;
   public final byte[] data;

   public CacheEntry(String key, byte[] data) {
      this.key = key;
      this.data = data;
   }
}
