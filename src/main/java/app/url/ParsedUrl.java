package app.url;

/**
 * A URL built from a {@link UrlBuilder}: its host, its port (the scheme's default port when
 * none was given) and its canonical string. Equality and hashing follow the canonical string.
 */
public final class ParsedUrl {

    public final String host;
    public final int port;
    public final String url;

    /** Returns the value of a hexadecimal digit, or -1 if the character is not one. */
    public static int hexDigit(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        return (c >= 'A' && c <= 'F') ? c - 'A' + 10 : -1;
    }

    public ParsedUrl(UrlBuilder urlBuilder) {
        String scheme = urlBuilder.scheme;
        this.host = urlBuilder.host;
        int portOrDefault = urlBuilder.port;
        if (portOrDefault == -1) {
            if (scheme.equals("http")) {
                portOrDefault = 80;
            } else if (scheme.equals("https")) {
                portOrDefault = 443;
            } else {
                portOrDefault = -1;
            }
        }
        this.port = portOrDefault;
        this.url = urlBuilder.toString();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ParsedUrl && ((ParsedUrl) other).url.equals(this.url);
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return this.url;
    }
}
