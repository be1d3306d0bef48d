// Stand-in for ML Kit barcode's options details builder (obfuscated name).
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.util.List;

public final class zzrp {
   private List<Integer> formats;

   public zzrp zzi(List<Integer> formats) {
      this.formats = formats;
      return this;
   }

   /** Builds the details: the formats list. */
   public List<Integer> zzj() {
      return formats;
   }
}
