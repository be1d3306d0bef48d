/*
 * Holds one process-wide access token and its optional expiry in static fields; set replaces both
 * together, and isActive treats a null expiry as never expiring.
 */
package session;

import graph.AuthToken;
import java.util.Date;

/** The current access token and its expiry. */
public final class TokenState {
    private static AuthToken current;
    private static Date expires;

    private TokenState() {
    }

    public static void set(AuthToken token, Date expiresAt) {
        current = token;
        expires = expiresAt;
    }

    public static AuthToken current() {
        return current;
    }

    public static boolean isActive() {
        return current != null && (expires == null || new Date().before(expires));
    }
}
