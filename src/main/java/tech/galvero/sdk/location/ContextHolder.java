/*
 * Holds one Android Context in a public, mutable field.
 */
package tech.galvero.sdk.location;

import android.content.Context;

public final class ContextHolder {
    public Context context;
}
