// Stand-in for a Play services measurement phenotype flag (its device default).
package com.google.android.gms.internal.measurement;

public final class zzrs {
    public static boolean zzb() { return true; }
}
