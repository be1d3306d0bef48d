/*
 * Static checks and normalization for MIME type strings; null input gives false or null.
 */
package media;

/** MIME type helpers. */
public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    public static boolean isImage(String mimeType) {
        if (mimeType == null) return false;
        int slash = mimeType.indexOf('/');
        // Compares the whole part before the first slash. "image/png" matches, while "images/png"
        // and "image" without a slash do not.
        return slash != -1 && "image".equals(mimeType.substring(0, slash));
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** Lower case, with common aliases mapped to their standard type. */
    public static String normalize(String mimeType) {
        if (mimeType == null) return null;
        // Trims before lowering, so " Audio/MP3 " becomes "audio/mpeg".
        String lower = mimeType.trim().toLowerCase(java.util.Locale.ROOT);
        switch (lower) {
            case "audio/x-flac": return "audio/flac";
            case "audio/mp3": return "audio/mpeg";
            case "audio/x-wav": return "audio/wav";
            default: return lower;
        }
    }
}
