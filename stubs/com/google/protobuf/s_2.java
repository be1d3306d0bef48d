// Stand-in for protobuf-lite's array encoder (CodedOutputStream over a byte range).
package com.google.protobuf;

public final class s_2 extends u_2 {
    public s_2(byte[] buffer, int offset, int length) {
        super(CodedOutputStream.newInstance(buffer, offset, length));
    }

    /** Space left in the range. */
    public int a0() {
        return out.spaceLeft();
    }
}
