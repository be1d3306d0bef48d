/*
 * Internal event names; each constant carries the name returned by eventName().
 */
package com.pelteno.insider;

/** Internal event names. */
public enum InternalEvent {
    FLUSH_EVENT("insider_flush");

    private final String name;

    InternalEvent(String name) { this.name = name; }

    public String eventName() { return name; }
}
