// Stand-in for ML Kit barcode's model type enum (obfuscated name).
package com.google.android.gms.internal.mlkit_vision_barcode;

public enum zzra {
   TYPE_THIN,
   TYPE_THICK
}
