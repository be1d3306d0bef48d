// Stand-in for a Play services measurement phenotype flag (its device default).
package com.google.android.gms.internal.measurement;

public final class zzph {
    public static boolean zzd() { return true; }
}
