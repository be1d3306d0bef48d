package com.pelteno.insider;

/** Integration wizard state; {@code step} is the current wizard step, null when the wizard is off. */
public final class IntegrationWizard {
    public static String step;
}
