// Stand-in for protobuf-lite's AbstractMessageLite: serialized size, writeTo and toByteArray.
package com.google.protobuf;

import java.io.IOException;

public abstract class a_2 {
    /** Serialized size; the schema may be null. */
    public abstract int i(Object schema);

    /** Writes the message to the output. */
    public abstract void k(u_2 output) throws IOException;

    /** toByteArray. */
    public byte[] j() {
        byte[] result = new byte[i(null)];
        s_2 output = new s_2(result, 0, result.length);
        try {
            k(output);
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
        output.out.checkNoSpaceLeft();
        return result;
    }
}
