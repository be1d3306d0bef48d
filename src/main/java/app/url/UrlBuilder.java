/*
 * Holds a scheme, host and port and renders them as the canonical URL string that ParsedUrl uses
 * for its text, equality and hashing.
 */
package app.url;

public final class UrlBuilder {
    /**
     * Both constructors set kind to 0, so toString takes the URL branch.
     */
    public final int kind;

    public String scheme;
    public String host;
    /**
     * -1 means no port was given; toString and ParsedUrl then use the scheme's default.
     */
    public int port;

    public UrlBuilder() {
        kind = 0;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                StringBuilder builder = new StringBuilder();
                builder.append(this.scheme);
                builder.append("://");
                // A host containing ':' is an IPv6 address and gets brackets
                if (this.host.indexOf(':') != -1) {
                    builder.append('[');
                    builder.append(this.host);
                    builder.append(']');
                } else {
                    builder.append(this.host);
                }

                int portOrDefault = this.port;
                if (portOrDefault == -1) {
                    String scheme = this.scheme;
                    if (scheme.equals("http")) {
                        portOrDefault = 80;
                    } else if (scheme.equals("https")) {
                        portOrDefault = 443;
                    } else {
                        portOrDefault = -1;
                    }
                }

                int schemeDefaultPort = -1;
                String scheme = this.scheme;
                switch (scheme) {
                    case "http":
                        schemeDefaultPort = 80;
                        break;
                    case "https":
                        schemeDefaultPort = 443;
                        break;
                }

                // The port is only written when it differs from the scheme's default
                if (portOrDefault != schemeDefaultPort) {
                    builder.append(':');
                    builder.append(portOrDefault);
                }

                return builder.toString();
            }
            default: return super.toString();
        }
    }

    public UrlBuilder(String scheme, String host, int port) {
        kind = 0;
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }
}
