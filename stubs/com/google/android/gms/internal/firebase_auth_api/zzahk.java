// Stand-in for the sign-in SDK's reCAPTCHA configuration: the providers it protects.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.Set;

public final class zzahk {
    private final Set<String> enabledProviders;

    public zzahk(Set<String> enabledProviders) {
        this.enabledProviders = enabledProviders;
    }

    public boolean zzc(String providerId) {
        return enabledProviders.contains(providerId);
    }
}
