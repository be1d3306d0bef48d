// Stand-in for Play services measurement's phenotype flag set (the flag defaults a device gets).
package com.google.android.gms.internal.measurement;

public final class zzpb {
    public static long zzX() { return 1000L; }
    public static long zzk() { return 50L; }
    public static long zzh() { return 25L; }
    public static long zzj() { return 500L; }
    public static long zzi() { return 100L; }
    public static long zzp() { return 15L; }
    public static boolean zzI() { return true; }
    public static boolean zzG() { return true; }
    public static boolean zzR() { return false; }
    public static boolean zzQ() { return false; }
    public static boolean zzai() { return true; }
}
