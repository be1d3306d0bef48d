/*
 * A serializable key that pairs an access token string with an application id, compared by both
 * values.
 */
package app.support2;

import java.io.Serializable;
import java.util.Objects;

/** The access token and app id that a batch of app events belongs to. */
public final class AppEventKey implements Serializable {
    public final String accessTokenString;
    public final String applicationId;

    public AppEventKey(String accessTokenString, String applicationId) {
        this.accessTokenString = accessTokenString;
        this.applicationId = applicationId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppEventKey && Objects.equals(((AppEventKey) o).accessTokenString, accessTokenString)
                && Objects.equals(((AppEventKey) o).applicationId, applicationId);
    }

    @Override
    public int hashCode() {
        // Null fields hash to 0. With XOR, swapping the two strings gives the same hash, even
        // though equals tells those keys apart.
        return Objects.hashCode(accessTokenString) ^ Objects.hashCode(applicationId);
    }
}
