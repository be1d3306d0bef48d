package com.pelteno.insider;

/** Integration wizard state; {@code a} is the current wizard step, null when the wizard is off. */
public final class IntegrationWizard {
    public static String a;
}
