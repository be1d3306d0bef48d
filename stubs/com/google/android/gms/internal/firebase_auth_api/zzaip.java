// Stand-in for the sign-in SDK's StartTotpMfaEnrollmentResponse (obfuscated name).
package com.google.android.gms.internal.firebase_auth_api;

public final class zzaip implements zzaij {
    private final String sessionInfo;
    private final String sharedSecretKey;
    private final String hashAlgorithm;
    private final int codeLength;
    private final int codeIntervalSeconds;
    private final long enrollmentCompletionDeadline;

    public zzaip(String sessionInfo, String sharedSecretKey, String hashAlgorithm, int codeLength,
            int codeIntervalSeconds, long enrollmentCompletionDeadline) {
        this.sessionInfo = sessionInfo;
        this.sharedSecretKey = sharedSecretKey;
        this.hashAlgorithm = hashAlgorithm;
        this.codeLength = codeLength;
        this.codeIntervalSeconds = codeIntervalSeconds;
        this.enrollmentCompletionDeadline = enrollmentCompletionDeadline;
    }

    public String zza() {
        return sessionInfo;
    }

    public int zzb() {
        return codeIntervalSeconds;
    }

    public int zzc() {
        return codeLength;
    }

    public long zzd() {
        return enrollmentCompletionDeadline;
    }

    public String zze() {
        return hashAlgorithm;
    }

    public String zzf() {
        return sharedSecretKey;
    }
}
