/*
 * Collects track format fields and copies them into a new TrackFormat on each build, with the same
 * defaults as TrackFormat.
 */
package media;

import java.util.Collections;
import java.util.List;

/** Builds a track format. */
public final class TrackFormatBuilder {
    public String id;
    public String sampleMimeType;
    public int selectionFlags;
    public int roleFlags;
    public int accessibilityChannel = -1;
    public List<byte[]> initializationData = Collections.emptyList();

    /**
     * Passes the initializationData list reference, not a copy, so the builder and every format it
     * built share that list.
     */
    public TrackFormat build() {
        TrackFormat format = new TrackFormat();
        format.id = id;
        format.sampleMimeType = sampleMimeType;
        format.selectionFlags = selectionFlags;
        format.roleFlags = roleFlags;
        format.accessibilityChannel = accessibilityChannel;
        format.initializationData = initializationData;
        return format;
    }
}
