// Stand-in for a flutter_secure_storage cipher helper, built with its kind.
package com.it_nomads.fluttersecurestorage.ciphers;

public final class d_2 {
    public final int a;

    public d_2(int a) {
        this.a = a;
    }
}
