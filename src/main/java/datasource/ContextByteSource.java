/*
 * Byte source that opens local uris itself and forwards all others to the network source,
 * remembering which is open so read and close reach the same one. For local streams it skips to
 * the request position and reports the requested length, or for plain files the remaining size,
 * else -1.
 */
package datasource;

import android.content.Context;
import android.net.Uri;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads file, asset ("asset:///x" or "file:///android_asset/x"), content and android.resource uris
 * itself and hands every other uri to the network source.
 */
public final class ContextByteSource implements ByteSource {
   private final Context context;
   private final ByteSource network;
   private InputStream stream;
   private ByteSource opened;

   public ContextByteSource(Context context, ByteSource network) {
      this.context = context;
      this.network = network;
   }

   @Override
   public long open(DataRequest request) throws IOException {
      Uri uri = request.uri;
      String scheme = uri.getScheme();
      String path = uri.getPath();
      long size = -1;
      if (scheme == null || "file".equals(scheme)) {
         if (path != null && path.startsWith("/android_asset/")) {
            // substring(15) drops "/android_asset/", so "/android_asset/a.mp4" opens asset
            // "a.mp4".
            stream = context.getAssets().open(path.substring(15));
         } else {
            FileInputStream file = new FileInputStream(path);
            // Bytes left after the start position; a 1000-byte file read from 200 gives 800.
            size = file.getChannel().size() - request.position;
            stream = file;
         }
      } else if ("asset".equals(scheme)) {
         stream = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
      } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
         stream = context.getContentResolver().openInputStream(uri);
         if (stream == null) {
            throw new IOException("Could not open " + uri);
         }
      } else {
         opened = network;
         return network.open(request);
      }
      long skipped = 0;
      while (skipped < request.position) {
         // skip may move fewer bytes than asked, so it loops; a skip of zero or less is treated as
         // a position past the end.
         long n = stream.skip(request.position - skipped);
         if (n <= 0) {
            throw new IOException("Position out of range");
         }
         skipped += n;
      }
      return request.length != -1 ? request.length : size;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      if (opened != null) {
         return opened.read(buffer, offset, length);
      }
      return length == 0 ? 0 : stream.read(buffer, offset, length);
   }

   @Override
   public void close() throws IOException {
      try {
         if (opened != null) {
            opened.close();
         } else if (stream != null) {
            stream.close();
         }
      } finally {
         // Both fields are reset even if closing throws, so a later open never reuses the old
         // stream.
         opened = null;
         stream = null;
      }
   }
}
