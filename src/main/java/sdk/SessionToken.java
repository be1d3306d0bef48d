package sdk;

import java.util.Date;

/** Expiry defaults of access tokens. */
public final class SessionToken {
    public static final Date defaultExpiration = new Date(Long.MAX_VALUE);

    private SessionToken() {
    }
}
