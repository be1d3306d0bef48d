package media;

import java.util.Arrays;
import java.util.List;

/** Metadata entries decoded from a stream. */
public final class DecodedMetadata {
    public final List<Object> entries;

    public DecodedMetadata(Object... entries) {
        this.entries = Arrays.asList(entries);
    }
}
