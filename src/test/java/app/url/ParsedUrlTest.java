/*
 * Checks that ParsedUrl, built from a UrlBuilder, fills in the scheme's default port when given -1
 * and leaves that default out of the url text. It also checks that a host containing colons is
 * bracketed and that urls compare equal by their text, and it tests hexDigit on both letter cases
 * and on a non-hex character.
 */
package app.url;

import org.junit.Test;
import static org.junit.Assert.*;

/** URL building (default ports, bracketed hosts) and parsing (hex digits, equality by url). */
public class ParsedUrlTest {
    /**
     * Sets the builder's fields directly. A port of -1 turns into 443 for https and 80 for http,
     * and stays -1 for ws.
     */
    private static ParsedUrl url(String scheme, String host, int port) {
        UrlBuilder builder = new UrlBuilder();
        builder.scheme = scheme;
        builder.host = host;
        builder.port = port;
        return new ParsedUrl(builder);
    }

    @Test
    public void canonicalUrlsAndHexDigits() {
        ParsedUrl https = url("https", "example.org", -1);
        assertEquals("https://example.org", https.url);
        assertEquals(443, https.port);
        // An explicit 443 on https gives the same url text as -1, so the two values compare equal.
        assertEquals(https, url("https", "example.org", 443));
        assertEquals(80, url("http", "example.org", -1).port);
        // A port that is not the scheme's default stays in the text, so 443 on http is written
        // out.
        assertEquals("http://example.org:443", url("http", "example.org", 443).toString());
        assertEquals("https://[a:b]:8443", url("https", "a:b", 8443).url);
        assertEquals(-1, url("ws", "example.org", -1).port);
        assertEquals("ws://example.org", url("ws", "example.org", -1).url);
        assertEquals(https, new ParsedUrl(new UrlBuilder("https", "example.org", -1)));
        assertEquals(11, ParsedUrl.hexDigit('b'));
        assertEquals(15, ParsedUrl.hexDigit('F'));
        assertEquals(-1, ParsedUrl.hexDigit('g'));
    }
}
