/*
 * Creates HTTP byte sources. Each Source open call makes one HttpURLConnection, sets method,
 * headers, an optional byte range and body, rejects non-2xx answers and then exposes the response
 * body for read. open must come before read; close releases the stream and connection and can be
 * repeated.
 */
package http;

import datasource.ByteSource;
import datasource.DataRequest;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Makes byte sources that read over HTTP. */
public final class HttpSourceFactory {
   public final int kind;

   public HttpSourceFactory(int kind) {
      this.kind = kind;
   }

   public ByteSource create() {
      return new Source();
   }

   /** One HTTP request per open: GET (1), POST (2) or HEAD (3), with the range as a Range header. */
   static final class Source implements ByteSource {
      private HttpURLConnection connection;
      private InputStream stream;

      @Override
      public long open(DataRequest request) throws IOException {
         connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
         // Any method code other than 2 or 3 falls back to GET.
         connection.setRequestMethod(request.httpMethod == 2 ? "POST" : request.httpMethod == 3 ? "HEAD" : "GET");
         if (request.httpRequestHeaders != null) {
            for (Map.Entry<?, ?> header : request.httpRequestHeaders.entrySet()) {
               connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
         }
         // The Range header is sent only when the request is not the whole resource; e.g. position
         // 100 with length 50 gives bytes=100-149, and position 100 with length -1 gives
         // bytes=100-.
         if (request.position != 0 || request.length != -1) {
            connection.setRequestProperty("Range", "bytes=" + request.position + "-"
                  + (request.length == -1 ? "" : String.valueOf(request.position + request.length - 1)));
         }
         if (request.httpBody != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
               out.write(request.httpBody);
            }
         }
         int code = connection.getResponseCode();
         // A code outside 200 to 299 disconnects at once and throws, so no stream is opened for a
         // failed response.
         if (code < 200 || code > 299) {
            connection.disconnect();
            throw new IOException("Response code: " + code);
         }
         stream = connection.getInputStream();
         long length = connection.getContentLengthLong();
         // A known request length takes precedence over the server's Content-Length, which
         // getContentLengthLong reports as -1 when absent.
         return request.length != -1 ? request.length : length;
      }

      @Override
      public int read(byte[] buffer, int offset, int length) throws IOException {
         // A zero-length read returns 0 without touching the stream; otherwise -1 from the stream
         // marks the end.
         return length == 0 ? 0 : stream.read(buffer, offset, length);
      }

      @Override
      public void close() throws IOException {
         // The finally block disconnects and clears both fields even if closing the stream throws,
         // so a second close does nothing.
         try {
            if (stream != null) {
               stream.close();
            }
         } finally {
            if (connection != null) {
               connection.disconnect();
            }
            stream = null;
            connection = null;
         }
      }
   }
}
