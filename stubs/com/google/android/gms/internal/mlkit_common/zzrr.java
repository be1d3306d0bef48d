// Stand-in for ML Kit common's task-finished hook (obfuscated name): counts finished tasks.
package com.google.android.gms.internal.mlkit_common;

public final class zzrr {
   public static int finished;

   public static synchronized void zza() {
      finished++;
   }
}
