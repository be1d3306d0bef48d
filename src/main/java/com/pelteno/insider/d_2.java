package com.pelteno.insider;

/** Content-optimizer data types. */
public enum d_2 { CONTENT, ELEMENT }
