/*
 * Shared preference file names; fileName() gives the name used to open each file.
 */
package com.pelteno.insider;

/** Shared preference file names. */
public enum PreferenceFile {
    INSIDER("Insider");

    private final String name;

    PreferenceFile(String name) { this.name = name; }

    public String fileName() { return name; }
}
