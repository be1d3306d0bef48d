/*
 * Reasons a session start can be requested; each constant carries the lowercase string that
 * reason() returns, for example FLUSH gives "flush".
 */
package com.pelteno.insider;

/** Session-start request reasons. */
public enum SessionStartReason {
    SESSION_START_REQUEST_REASON_APP_OPEN("app_open"),
    SESSION_START_REQUEST_REASON_FLUSH("flush"),
    SESSION_START_REQUEST_REASON_PARTNER_NAME_CHANGE("partner_name_change"),
    SESSION_START_REQUEST_REASON_INSIDER_ID_CHANGE("insider_id_change");

    private final String reason;

    SessionStartReason(String reason) { this.reason = reason; }

    public String reason() { return reason; }
}
