package com.pelteno.insider;

/** Callback receiving a message string. */
public interface Z_2 { void i(String message); }
