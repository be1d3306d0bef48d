/*
 * Opens a named shared preference file in private mode, scoped to the calling app.
 */
package com.pelteno.insider;

import android.content.Context;
import android.content.SharedPreferences;

/** Preference access. */
public final class PreferenceFiles {
    public static SharedPreferences open(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
