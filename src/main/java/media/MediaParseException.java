package media;

import java.io.IOException;

/** Media content (container, manifest) could not be parsed. */
public class MediaParseException extends IOException {
    public final boolean contentIsMalformed;
    public final int dataType;

    public MediaParseException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    /** A malformed manifest (data type 4). */
    public static MediaParseException of(String message, Throwable cause) {
        return new MediaParseException(message, cause, true, 4);
    }

    /** Content that is malformed (data type 1). */
    public static MediaParseException malformed(Throwable cause, String message) {
        return new MediaParseException(message, cause, true, 1);
    }

    /** Content that is well formed but not supported (data type 1). */
    public static MediaParseException unsupported(String message) {
        return new MediaParseException(message, null, false, 1);
    }
}
