package datasource;

/** Makes a new byte source on each call. */
public interface SourceFactory {
   ByteSource create();
}
