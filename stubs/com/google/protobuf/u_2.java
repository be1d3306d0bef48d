// Stand-in for protobuf-lite's CodedOutputStream; writes through the real CodedOutputStream.
package com.google.protobuf;

import java.util.logging.Logger;

public class u_2 {
    public static final Logger d = Logger.getLogger(CodedOutputStream.class.getName());

    public final CodedOutputStream out;

    public u_2(CodedOutputStream out) {
        this.out = out;
    }
}
