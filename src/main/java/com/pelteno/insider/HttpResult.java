package com.pelteno.insider;

/** Result of one request: its body (null on failure) and HTTP status. */
public final class HttpResult {
    public String body;
    public int status;
}
