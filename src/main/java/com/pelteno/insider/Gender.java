package com.pelteno.insider;

/** User gender. */
public enum Gender { MALE, FEMALE, OTHER }
