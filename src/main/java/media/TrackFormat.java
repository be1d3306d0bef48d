package media;

/** Format of a media track. */
public class TrackFormat {
    public String sampleMimeType;
}
