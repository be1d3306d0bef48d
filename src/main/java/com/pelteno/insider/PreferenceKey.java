/*
 * Preference keys for the latest stored session data and a flag recording whether that data was
 * sent.
 */
package com.pelteno.insider;

/** Shared preference keys. */
public enum PreferenceKey {
    STORED_LATEST_SESSION_DATA("stored_latest_session_data"),
    STORED_LATEST_SESSION_DATA_SENT("stored_latest_session_data_sent");

    private final String key;

    PreferenceKey(String key) { this.key = key; }

    public String key() { return key; }
}
