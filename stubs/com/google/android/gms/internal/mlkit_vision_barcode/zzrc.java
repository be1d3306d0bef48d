// Stand-in for ML Kit barcode's event type enum (obfuscated name).
package com.google.android.gms.internal.mlkit_vision_barcode;

public enum zzrc {
   ON_DEVICE_BARCODE_CLOSE
}
