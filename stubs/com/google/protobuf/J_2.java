// Stand-in for protobuf-lite's GeneratedMessageLite.MethodToInvoke.
package com.google.protobuf;

public enum J_2 {
    GET_PARSER
}
