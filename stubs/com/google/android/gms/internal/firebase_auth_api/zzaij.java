// Stand-in for the sign-in SDK's internal server response type (obfuscated name).
package com.google.android.gms.internal.firebase_auth_api;

public interface zzaij {
}
