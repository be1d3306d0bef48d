// Stand-in for ML Kit barcode's event logger (obfuscated name): keeps the logged events.
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.util.ArrayList;
import java.util.List;

public final class zzwp {
   public final List<Object[]> logged = new ArrayList<>();

   public synchronized void zzd(zzws event, zzrc type) {
      logged.add(new Object[] {type, event.event});
   }
}
