/*
 * Opens EXIF data from an image stream and reads integer tags, returning a default when the tag is
 * absent.
 */
package exif;

import android.media.ExifInterface;
import java.io.IOException;
import java.io.InputStream;

/** Reads the EXIF tags of an image stream. */
public final class ExifReader {
    private final ExifInterface exif;

    public ExifReader(InputStream stream) throws IOException {
        exif = new ExifInterface(stream);
    }

    /**
     * The default comes first and the tag second, the reverse of getAttributeInt's order.
     */
    public int getInt(int defaultValue, String tag) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
