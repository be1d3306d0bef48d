package datasource;

import java.io.IOException;

/** Reads the bytes a request names. */
public interface ByteSource {
   /** Opens the request; the number of bytes to read, or -1 when unknown. */
   long open(DataRequest request) throws IOException;

   /** Up to length bytes into buffer; -1 at the end. */
   int read(byte[] buffer, int offset, int length) throws IOException;

   void close() throws IOException;
}
