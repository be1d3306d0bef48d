// Stand-in for the media player's utilities (obfuscated name): URI resolution and null checks.
package R0;

import android.net.Uri;

public final class a_2 {
    private a_2() {
    }

    /** Resolves a reference against a base URI. */
    public static Uri resolveToUri(String baseUri, String reference) {
        return Uri.parse(java.net.URI.create(baseUri == null ? "" : baseUri).resolve(reference == null ? "" : reference).toString());
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) throw new NullPointerException(message);
        return reference;
    }
}
