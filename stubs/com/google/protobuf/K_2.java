// Stand-in for protobuf-lite's GeneratedMessageLite: dynamicMethod answers e.g. GET_PARSER.
package com.google.protobuf;

public abstract class K_2 extends a_2 {
    public abstract Object n(J_2 method);
}
