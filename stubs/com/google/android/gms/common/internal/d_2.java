// Stand-in for a Play services client callback interface (one no-argument callback).
package com.google.android.gms.common.internal;

public interface d_2 {
    void a();
}
