package media;

import java.io.IOException;

/** Media content (container, manifest) could not be parsed: malformed, or well formed but not supported. */
public class MediaParseException extends IOException {
    private MediaParseException(String message, Throwable cause) {
        super(message, cause);
    }

    /** A malformed manifest. */
    public static MediaParseException of(String message, Throwable cause) {
        return new MediaParseException(message, cause);
    }

    public static MediaParseException malformed(Throwable cause, String message) {
        return new MediaParseException(message, cause);
    }

    public static MediaParseException unsupported(String message) {
        return new MediaParseException(message, null);
    }
}
