// Stand-in for ML Kit common's task-finished hook (obfuscated name): nothing here listens for it.
package com.google.android.gms.internal.mlkit_common;

public final class zzrr {
   public static void zza() {
   }
}
