// Stand-in for a Play services measurement phenotype flag (its device default).
package com.google.android.gms.internal.measurement;

public final class zzov {
    public static boolean zzc() { return true; }
}
