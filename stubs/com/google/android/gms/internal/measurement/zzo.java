// Stand-in for the measurement library's scoped flag lookup interface (obfuscated name).
package com.google.android.gms.internal.measurement;

public interface zzo {
   String zza(String key);
}
