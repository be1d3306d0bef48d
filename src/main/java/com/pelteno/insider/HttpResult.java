package com.pelteno.insider;

/** Result of one request: body {@code a} (null on failure) and HTTP status {@code b}. */
public final class HttpResult {
    public String a;
    public int b;
}
