package app.support2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** Reads the persisted event store; mode 0 is the plain object stream of the events file. */
public final class CompatObjectInputStream extends ObjectInputStream {
    public final int mode;

    public CompatObjectInputStream(InputStream in, int mode) throws IOException {
        super(in);
        this.mode = mode;
    }
}
