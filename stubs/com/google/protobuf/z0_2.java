// Stand-in for protobuf-lite's Parser of a message type.
package com.google.protobuf;

public interface z0_2 {
}
