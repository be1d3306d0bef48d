// Stand-in for ML Kit barcode's log event wrapper (obfuscated name).
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class zzws {
   public final zzrd event;

   private zzws(zzrd event) {
      this.event = event;
   }

   public static zzws zzf(zzrd event) {
      return new zzws(event);
   }
}
