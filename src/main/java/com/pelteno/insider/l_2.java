package com.pelteno.insider;

/** User gender. */
public enum l_2 { MALE, FEMALE, OTHER }
