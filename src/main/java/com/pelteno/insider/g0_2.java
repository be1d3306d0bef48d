package com.pelteno.insider;

/** Callback run on the SDK's side after an identity or job step. */
public interface g0_2 { void b(); }
