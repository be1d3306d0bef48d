package com.pelteno.insider;

/** Internal event names. */
public enum X_2 {
    FLUSH_EVENT("insider_flush");

    private final String name;

    X_2(String name) { this.name = name; }

    public String a() { return name; }
}
