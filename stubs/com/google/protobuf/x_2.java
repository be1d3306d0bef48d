// Stand-in for protobuf-lite's extension registry: the empty one, which nothing here reads.
package com.google.protobuf;

public final class x_2 {
    /** The empty registry. */
    public static x_2 a() {
        return new x_2();
    }
}
