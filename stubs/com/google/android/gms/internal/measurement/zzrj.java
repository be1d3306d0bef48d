// Stand-in for Play services measurement phenotype flags (their device defaults).
package com.google.android.gms.internal.measurement;

public final class zzrj {
    public static boolean zzb() { return true; }
    public static boolean zzd() { return false; }
}
