package com.pelteno.insider;

/** Shared preference file names. */
public enum K_2 {
    INSIDER("Insider");

    private final String name;

    K_2(String name) { this.name = name; }

    public String a() { return name; }
}
