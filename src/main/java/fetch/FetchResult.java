/*
 * Mutable result of one download: response body, HTTP code (-1 until set) and any exception
 * raised.
 */
package fetch;

/** Outcome of the distance-model download. */
public final class FetchResult {
   public final String userAgent;
   public String response;
   public int responseCode = -1;
   public Exception exception;

   public FetchResult(String userAgent) {
      this.userAgent = userAgent;
   }
}
