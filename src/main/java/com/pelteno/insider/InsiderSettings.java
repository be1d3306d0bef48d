package com.pelteno.insider;

/** SDK-wide settings. */
public final class InsiderSettings {
    /** Partner name. */
    public static String partnerName = "";
    /** In-app preview mode: shown in-apps are not reported as seen. */
    public static boolean previewMode;
}
