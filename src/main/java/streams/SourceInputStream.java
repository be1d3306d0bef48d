package streams;

import java.io.FilterInputStream;
import java.io.InputStream;

/** Input stream over a data source's bytes. */
public class SourceInputStream extends FilterInputStream {
    public SourceInputStream(InputStream source) {
        super(source);
    }
}
