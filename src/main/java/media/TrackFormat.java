/*
 * Mutable track format fields filled by TrackFormatBuilder. accessibilityChannel stays -1 and
 * initializationData stays empty until they are set.
 */
package media;

/** Format of a media track. */
public class TrackFormat {
    public String sampleMimeType;
    public String id;
    public int selectionFlags;
    public int roleFlags;
    public int accessibilityChannel = -1;
    public java.util.List<byte[]> initializationData = java.util.Collections.emptyList();
}
