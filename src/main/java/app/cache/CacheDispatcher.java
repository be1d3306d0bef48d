package app.cache;

import app.storage.CacheEntry;
import java.util.concurrent.BlockingQueue;

/** Cache step of the request queue; entries needing the network go to queue. */
public final class CacheDispatcher {
   public final BlockingQueue<CacheEntry> queue;

   public CacheDispatcher(BlockingQueue<CacheEntry> networkQueue) {
      this.queue = networkQueue;
   }
}
