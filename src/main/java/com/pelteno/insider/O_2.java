package com.pelteno.insider;

/** Callback run on the SDK's side after an in-app or page step. */
public interface O_2 { void a(); }
