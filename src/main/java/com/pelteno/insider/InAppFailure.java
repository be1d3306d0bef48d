/*
 * Lists the reasons an in-app can fail to display, each carrying a fixed readable message returned
 * by message().
 */
package com.pelteno.insider;

/** In-app display failure reasons. */
public enum InAppFailure {
    DECORVIEW_OR_INSIDER_LAYOUT_NOT_SUITABLE_IN_CONTENT("Decor view or in-app layout is not suitable in content."),
    KEYBOARD_IS_OPEN("In-app dismissed because the keyboard is open.");

    private final String message;

    InAppFailure(String message) { this.message = message; }

    public String message() { return message; }
}
