// Stand-in for ML Kit barcode's log event builder (obfuscated name).
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.util.List;

public final class zzrd {
   public zzra type;
   public List<Integer> details;

   public zzrd zze(zzra type) {
      this.type = type;
      return this;
   }

   public zzrd zzg(List<Integer> details) {
      this.details = details;
      return this;
   }
}
