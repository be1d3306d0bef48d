package com.pelteno.insider;

/** Content-optimizer data types. */
public enum ContentDataType { CONTENT, ELEMENT }
